/*
 * Shared row model whose fields are reused across several lists, so the same Lg, Rg or Bn slot
 * carries different content depending on the screen that fills it. Only Id, Lg, Rg, Dt, Bn, Pic,
 * PlainTel, Zc and Ver have setters, which lets callers adjust a row after it arrives; every other
 * field is read-only. Unfilled strings and lists read as null, ints and doubles as 0, and the
 * Boolean AutoTL as null.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 列表通用项（客户、楼盘、推荐、带看、销控等列表共用）
 */
public class SyListContentVm implements Serializable {

    private static final long serialVersionUID = 50968291419194438L;

    private String Id;

    /**
     * 名称（客户名、楼盘名）
     */
    private String Lg;

    /**
     * 内容（佣金、价格、项目）
     */
    private String Rg;

    /**
     * 时间
     */
    private String Dt;

    /**
     * 创建时间
     */
    private String Ct;

    /**
     * 更新时间
     */
    private String Ut;

    /**
     * 楼盘信息、编号
     */
    private String Bn;

    /**
     * 图片
     */
    private String Pic;

    /**
     * 统计
     */
    private SyStatVm Stat;

    /**
     * 纬度
     */
    private double Lat;

    /**
     * 经度
     */
    private double Lon;

    /**
     * 是否可分享：1、可以
     */
    private int Is;

    /**
     * 1、可推荐
     */
    private int Ce;

    /**
     * 是否自动带看
     */
    private Boolean AutoTL;

    /**
     * 单价
     */
    private List<String> Cn;

    /**
     * 分享
     */
    private SyShareVm Fx;

    /**
     * 客户Id
     */
    private String Cid;

    /**
     * 客户电话（隐藏号）
     */
    private String Cp;

    /**
     * 客户电话
     */
    private String PlainTel;

    /**
     * 推荐编号
     */
    private String IId;

    /**
     * 推荐状态
     */
    private int NRS;

    /**
     * 驻场经纪人
     */
    private String Zc;

    /**
     * 驻场经纪人电话
     */
    private String Zp;

    /**
     * 所属经纪人
     */
    private String Sm;

    /**
     * 所属经纪人电话
     */
    private String Sp;

    /**
     * 状态版本
     */
    private int Ver;

    /**
     * 推荐项目
     */
    private String C;

    /**
     * 申请带看次数
     */
    private int AC;

    /**
     * 有效带看次数
     */
    private int VC;

    /**
     * 带看次数
     */
    private int IS;

    /**
     * 栋
     */
    private String NH;

    /**
     * 单元
     */
    private String UH;

    /**
     * 起始楼层
     */
    private String Pc;

    /**
     * 结束楼层
     */
    private String Pt;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLg(String lg) {
        Lg = lg;
    }

    public String getLg() {
        return Lg;
    }

    public String getRg() {
        return Rg;
    }

    public void setRg(String rg) {
        Rg = rg;
    }

    public String getDt() {
        return Dt;
    }

    public void setDt(String dt) {
        Dt = dt;
    }

    public String getCt() {
        return Ct;
    }

    public String getUt() {
        return Ut;
    }

    public String getBn() {
        return Bn;
    }

    public void setBn(String bn) {
        Bn = bn;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public SyStatVm getStat() {
        return Stat;
    }

    /**
     * Latitude and longitude are primitive doubles, so a missing position reads as 0.0, 0.0 rather
     * than null. Callers cannot tell an absent point from one at that coordinate without another
     * check.
     */
    public double getLat() {
        return Lat;
    }

    public double getLon() {
        return Lon;
    }

    /**
     * Is and IS differ only by case and are separate fields. getIs and getIS read different
     * values, so picking the wrong getter silently returns the other one.
     */
    public int getIs() {
        return Is;
    }

    public int getCe() {
        return Ce;
    }

    /**
     * Boxed Boolean with three states: true, false, or null when absent. Compare with
     * Boolean.TRUE.equals instead of unboxing, which would throw NullPointerException on null.
     */
    public Boolean getAutoTL() {
        return AutoTL;
    }

    public List<String> getCn() {
        return Cn;
    }

    public SyShareVm getFx() {
        return Fx;
    }

    public String getCid() {
        return Cid;
    }

    /**
     * Cp here is a String, unlike the int Cp page counters in the list wrappers. Per the field
     * comments it is the masked number, and getPlainTel returns the full one.
     */
    public String getCp() {
        return Cp;
    }

    public String getPlainTel() {
        return PlainTel;
    }

    public void setPlainTel(String plainTel) {
        PlainTel = plainTel;
    }

    public String getIId() {
        return IId;
    }

    public int getNRS() {
        return NRS;
    }

    public String getZc() {
        return Zc;
    }

    public void setZc(String zc) {
        Zc = zc;
    }

    public String getZp() {
        return Zp;
    }

    public String getSm() {
        return Sm;
    }

    public String getSp() {
        return Sp;
    }

    /**
     * Ver has a setter, so a caller can overwrite it locally. Nothing in this class compares,
     * checks or increments it.
     */
    public int getVer() {
        return Ver;
    }

    public void setVer(int ver) {
        Ver = ver;
    }

    public String getC() {
        return C;
    }

    public int getAC() {
        return AC;
    }

    public int getVC() {
        return VC;
    }

    public int getIS() {
        return IS;
    }

    public String getNH() {
        return NH;
    }

    public String getUH() {
        return UH;
    }

    public String getPc() {
        return Pc;
    }

    public String getPt() {
        return Pt;
    }
}
