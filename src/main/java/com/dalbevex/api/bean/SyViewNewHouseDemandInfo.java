/*
 * Carries one new-home referral as a read-only, serializable record: customer and referrer
 * contacts, visit arrangements, status data, photos and logs, and for the room case the unit, size
 * and price figures with the IndentVm lists. Only getters exist, so every field keeps its Java
 * default (null, 0, 0.0 or false) until it is filled from outside the class. Collection getters
 * hand out the stored list or map itself, not a copy. Counts such as Fc, YxN and RcN are stored
 * values, not computed from the collections.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 新房报备（推荐）详情
 */
public class SyViewNewHouseDemandInfo implements Serializable {

    /**
     * Changing this value makes Java serialization reject objects written earlier; a renamed field
     * is not an error but reads back as its default.
     */
    private static final long serialVersionUID = 2355957074106581198L;

    private String Id;

    private int Ver;

    /**
     * 推荐编号
     */
    private String IId;

    /**
     * 楼盘Id
     */
    private String Hid;

    /**
     * 客户Id
     */
    private String Cid;

    /**
     * 所属楼盘
     */
    private String Pn;

    /**
     * 客户姓名
     */
    private String Name;

    /**
     * 客户电话（隐藏号）
     */
    private String Tel;

    /**
     * 客户电话
     */
    private String PlainTel;

    /**
     * 内容：0、楼盘，1、状态
     */
    private List<String> Con1;

    /**
     * 内容
     */
    private List<String> Con2;

    /**
     * 推荐人
     */
    private String Db;

    /**
     * 推荐人电话
     */
    private String Dp;

    /**
     * 推荐人部门
     */
    private String Dd;

    /**
     * 驻场经纪人
     */
    private String Zb;

    /**
     * 驻场经纪人电话
     */
    private String Zp;

    /**
     * 售楼员
     */
    private String Sb;

    /**
     * 售楼员电话
     */
    private String Sp;

    /**
     * 售楼员部门
     */
    private String Sd;

    /**
     * 带看时间
     */
    private String Bt;

    /**
     * 到场方式：1、派车
     */
    private int Pc;

    /**
     * 客人数
     */
    private int Cc;

    /**
     * 业务员人数（销控中为销售状态序号）
     */
    private int Sc;

    /**
     * 总人数
     */
    private int Hc;

    /**
     * 接客时间
     */
    private String St;

    /**
     * 接客地点
     */
    private String Sa;

    /**
     * 客人区域
     */
    private String Ctn;

    /**
     * 客户备注
     */
    private String Re;

    /**
     * 推荐日期
     */
    private String Dt;

    /**
     * 更新日期
     */
    private String UT;

    /**
     * 当前状态
     */
    private int NRS;

    /**
     * 推荐状态
     */
    private int As;

    /**
     * 是否已失效
     */
    private boolean Ice;

    /**
     * 跟进数
     */
    private int Fc;

    /**
     * 图片
     */
    private List<SyViewPhotoVm> Pic;

    /**
     * 日志
     */
    private List<String> Log;

    /**
     * 推荐状态
     */
    private Map<Integer, Integer> Sta;

    /**
     * 各状态可选的下一状态
     */
    private Map<Integer, List<Integer>> Rd;

    /**
     * 允许的审核状态
     */
    private List<Integer> Pl;

    /**
     * 购房目的
     */
    private int Pur;

    /**
     * 渠道
     */
    private int Chn;

    /**
     * 获知途径
     */
    private int Wtl;

    /**
     * 主要关注
     */
    private int Mc;

    /**
     * 客户等级
     */
    private String Level;

    /**
     * 是否显示等级按钮
     */
    private boolean Lbtn;

    /**
     * 是否显示分配按钮
     */
    private boolean Sbtn;

    /**
     * 订单Id
     */
    private String Tqid;

    /**
     * 房间
     */
    private String RN;

    /**
     * 销售状态
     */
    private int S;

    /**
     * 朝向
     */
    private int O;

    /**
     * 户型
     */
    private String D;

    /**
     * 房
     */
    private int NR;

    /**
     * 室
     */
    private int NH;

    /**
     * 卫
     */
    private int NT;

    /**
     * 建筑面积
     */
    private double FA;

    /**
     * 套内面积
     */
    private double EA;

    /**
     * 计价模式
     */
    private int PM;

    /**
     * 建筑单价
     */
    private double P;

    /**
     * 套内单价
     */
    private double IP;

    /**
     * 建筑总价
     */
    private double PT;

    /**
     * 意向量
     */
    private int YxN;

    /**
     * 认筹量
     */
    private int RcN;

    /**
     * 意向
     */
    private List<IndentVm> YxL;

    /**
     * 认筹
     */
    private List<IndentVm> RcL;

    /**
     * 意向、认筹记录
     */
    public static class IndentVm implements Serializable {
        /**
         * IndentVm has its own stream version, separate from the outer class.
         */
        private static final long serialVersionUID = 1L;
        private String IndentId; // 编号
        private String Customer; // 客户
        private String DemandId;

        public String getIndentId() {
            return IndentId;
        }

        public String getCustomer() {
            return Customer;
        }

        public String getDemandId() {
            return DemandId;
        }
    }

    public String getId() {
        return Id;
    }

    public int getVer() {
        return Ver;
    }

    public String getIId() {
        return IId;
    }

    public String getHid() {
        return Hid;
    }

    public String getCid() {
        return Cid;
    }

    public String getPn() {
        return Pn;
    }

    public String getName() {
        return Name;
    }

    public String getTel() {
        return Tel;
    }

    /**
     * Kept next to getTel as a separate field; nothing here derives one from the other.
     */
    public String getPlainTel() {
        return PlainTel;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show in this object; an unfilled
     * field gives null, not an empty list.
     */
    public List<String> getCon1() {
        return Con1;
    }

    public List<String> getCon2() {
        return Con2;
    }

    public String getDb() {
        return Db;
    }

    public String getDp() {
        return Dp;
    }

    public String getDd() {
        return Dd;
    }

    public String getZb() {
        return Zb;
    }

    public String getZp() {
        return Zp;
    }

    public String getSb() {
        return Sb;
    }

    public String getSp() {
        return Sp;
    }

    public String getSd() {
        return Sd;
    }

    public String getBt() {
        return Bt;
    }

    /**
     * An unset value reads as 0, which differs from the one value the field comment names.
     */
    public int getPc() {
        return Pc;
    }

    public int getCc() {
        return Cc;
    }

    public int getSc() {
        return Sc;
    }

    public int getHc() {
        return Hc;
    }

    public String getSt() {
        return St;
    }

    public String getSa() {
        return Sa;
    }

    public String getCtn() {
        return Ctn;
    }

    public String getRe() {
        return Re;
    }

    /**
     * Dates are kept as strings here; no parsing or ordering is done.
     */
    public String getDt() {
        return Dt;
    }

    public String getUT() {
        return UT;
    }

    public int getNRS() {
        return NRS;
    }

    public int getAs() {
        return As;
    }

    /**
     * False both when the referral has not lapsed and when the field was never filled.
     */
    public boolean isIce() {
        return Ice;
    }

    /**
     * A stored count, not derived from getLog or any other list here.
     */
    public int getFc() {
        return Fc;
    }

    /**
     * Each entry is a SyViewPhotoVm with its own id and address; the list is returned as stored.
     */
    public List<SyViewPhotoVm> getPic() {
        return Pic;
    }

    public List<String> getLog() {
        return Log;
    }

    /**
     * Map.get on a missing status returns null, and unboxing that into an int throws
     * NullPointerException.
     */
    public Map<Integer, Integer> getSta() {
        return Sta;
    }

    /**
     * A status with no entry gives null, not an empty list, so check before iterating.
     */
    public Map<Integer, List<Integer>> getRd() {
        return Rd;
    }

    /**
     * Returned as stored, or null when unset.
     */
    public List<Integer> getPl() {
        return Pl;
    }

    public int getPur() {
        return Pur;
    }

    public int getChn() {
        return Chn;
    }

    public int getWtl() {
        return Wtl;
    }

    public int getMc() {
        return Mc;
    }

    public String getLevel() {
        return Level;
    }

    public boolean isLbtn() {
        return Lbtn;
    }

    public boolean isSbtn() {
        return Sbtn;
    }

    public String getTqid() {
        return Tqid;
    }

    public String getRN() {
        return RN;
    }

    public int getS() {
        return S;
    }

    public int getO() {
        return O;
    }

    public String getD() {
        return D;
    }

    public int getNR() {
        return NR;
    }

    public int getNH() {
        return NH;
    }

    public int getNT() {
        return NT;
    }

    /**
     * The area and price doubles read 0.0 when unset, so a zero cannot be told from a missing
     * figure; no total is computed from them here.
     */
    public double getFA() {
        return FA;
    }

    public double getEA() {
        return EA;
    }

    public int getPM() {
        return PM;
    }

    public double getP() {
        return P;
    }

    public double getIP() {
        return IP;
    }

    public double getPT() {
        return PT;
    }

    /**
     * Stored on its own, not counted from getYxL, so the two can differ.
     */
    public int getYxN() {
        return YxN;
    }

    /**
     * Likewise independent of getRcL.
     */
    public int getRcN() {
        return RcN;
    }

    /**
     * Both IndentVm lists are returned as stored and are null when unset.
     */
    public List<IndentVm> getYxL() {
        return YxL;
    }

    public List<IndentVm> getRcL() {
        return RcL;
    }
}
