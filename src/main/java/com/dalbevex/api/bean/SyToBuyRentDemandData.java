/*
 * Form model for a buy or rent request in which each editable item is a SyPermissionDemand wrapper
 * (Int, String, Double, ListInt or Bool) rather than a bare value. getDefault builds a blank
 * instance with every wrapper present, so editing code can dereference each getter's result
 * without a null check. Instances filled some other way get no such guarantee from this class.
 * changeStatus is local bookkeeping that callers set themselves to mark a record as new or edited.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 求购、求租登记（修改）的数据，每项带权限
 */
public class SyToBuyRentDemandData implements Serializable {

    private static final long serialVersionUID = -4183529611730419046L;

    /**
     * Id has a setter but Ver does not, so within this class Ver keeps whatever value was filled
     * in from outside.
     */
    private String Id;
    private int Ver;
    /**
     * 物业类别：1、住宅，2、商铺，3、写字楼
     */
    private int Pc;
    /**
     * 可选的状态
     */
    private List<Integer> Stv;

    /**
     * The allowed values for St arrive separately in Stv, and nothing here checks St against that
     * list.
     */
    private SyPermissionDemandInt St;     // 状态
    private SyPermissionDemandInt Pt;     // 物业类型
    /**
     * Three city and area pairs, numbered none, 1 and 2. getDefault creates all six, so every slot
     * is non-null on a new record.
     */
    private SyPermissionDemandString Ci;  // 城市1
    private SyPermissionDemandString Ar;  // 区域1
    private SyPermissionDemandString Ci1; // 城市2
    private SyPermissionDemandString Ar1; // 区域2
    private SyPermissionDemandString Ci2; // 城市3
    private SyPermissionDemandString Ar2; // 区域3
    private SyPermissionDemandString Pn;  // 小区（地段）
    private SyPermissionDemandString So;  // 学区
    /**
     * Lower and upper bounds are independent wrappers, and no code here checks that Fa1 stays at
     * or below Fa2. The same holds for the Tp, Pr and Br pairs. Price bounds use the Double
     * wrapper while area and room bounds use Int.
     */
    private SyPermissionDemandInt Fa1;    // 面积下限
    private SyPermissionDemandInt Fa2;    // 面积上限
    private SyPermissionDemandDouble Tp1; // 总价下限
    private SyPermissionDemandDouble Tp2; // 总价上限
    private SyPermissionDemandDouble Pr1; // 单价（租金）下限
    private SyPermissionDemandDouble Pr2; // 单价（租金）上限
    private SyPermissionDemandInt Pa;     // 付款方式
    private SyPermissionDemandInt Bt;     // 建筑年代
    private SyPermissionDemandInt Br1;    // 房数下限
    private SyPermissionDemandInt Br2;    // 房数上限
    /**
     * Po, Fu, Ap and Dt use the ListInt wrapper, unlike the single-value Int items around them.
     */
    private SyPermissionDemandListInt Po; // 朝向
    private SyPermissionDemandInt Li;     // 电梯
    private SyPermissionDemandInt Fd;     // 楼层（层数）要求
    private SyPermissionDemandInt Fi;     // 装修
    private SyPermissionDemandListInt Fu; // 家具
    private SyPermissionDemandListInt Ap; // 家电
    private SyPermissionDemandBool Sh;    // 出租方式：true、合租
    private SyPermissionDemandInt Stp;    // 铺位类型
    private SyPermissionDemandListInt Dt; // 经营行业
    private SyPermissionDemandString Dn;  // 备注

    /**
     * 本地修改状态：0、未修改，1、新增，2、修改
     */
    private int changeStatus;

    /**
     * 新登记用的数据：每项都有（权限取默认值），值为空
     */
    public static SyToBuyRentDemandData getDefault() {
        // Each wrapper field gets a fresh instance from its no-arg constructor. Id, Ver, Pc, Stv
        // and changeStatus stay at their defaults: null, 0, 0, null and 0.
        SyToBuyRentDemandData data = new SyToBuyRentDemandData();
        data.St = new SyPermissionDemandInt();
        data.Pt = new SyPermissionDemandInt();
        data.Ci = new SyPermissionDemandString();
        data.Ar = new SyPermissionDemandString();
        data.Ci1 = new SyPermissionDemandString();
        data.Ar1 = new SyPermissionDemandString();
        data.Ci2 = new SyPermissionDemandString();
        data.Ar2 = new SyPermissionDemandString();
        data.Pn = new SyPermissionDemandString();
        data.So = new SyPermissionDemandString();
        data.Fa1 = new SyPermissionDemandInt();
        data.Fa2 = new SyPermissionDemandInt();
        data.Tp1 = new SyPermissionDemandDouble();
        data.Tp2 = new SyPermissionDemandDouble();
        data.Pr1 = new SyPermissionDemandDouble();
        data.Pr2 = new SyPermissionDemandDouble();
        data.Pa = new SyPermissionDemandInt();
        data.Bt = new SyPermissionDemandInt();
        data.Br1 = new SyPermissionDemandInt();
        data.Br2 = new SyPermissionDemandInt();
        data.Po = new SyPermissionDemandListInt();
        data.Li = new SyPermissionDemandInt();
        data.Fd = new SyPermissionDemandInt();
        data.Fi = new SyPermissionDemandInt();
        data.Fu = new SyPermissionDemandListInt();
        data.Ap = new SyPermissionDemandListInt();
        data.Sh = new SyPermissionDemandBool();
        data.Stp = new SyPermissionDemandInt();
        data.Dt = new SyPermissionDemandListInt();
        // A new wrapper field must also be constructed here; otherwise it stays null on a new
        // record and its getter returns null.
        data.Dn = new SyPermissionDemandString();
        return data;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getVer() {
        return Ver;
    }

    public int getPc() {
        return Pc;
    }

    public void setPc(int pc) {
        Pc = pc;
    }

    /**
     * Stv has no setter and getDefault leaves it null, so a record built by getDefault offers no
     * status choices until filled from elsewhere.
     */
    public List<Integer> getStv() {
        return Stv;
    }

    public int getChangeStatus() {
        return changeStatus;
    }

    /**
     * The field comment lists 0, 1 and 2, but this setter stores any int unchecked, 3 included.
     */
    public void setChangeStatus(int changeStatus) {
        this.changeStatus = changeStatus;
    }

    /**
     * Each wrapper getter returns the stored object, so changing the value through the returned
     * reference edits this record in place. There are no setters that swap a wrapper out.
     */
    public SyPermissionDemandInt getSt() {
        return St;
    }

    public SyPermissionDemandInt getPt() {
        return Pt;
    }

    public SyPermissionDemandString getCi() {
        return Ci;
    }

    public SyPermissionDemandString getAr() {
        return Ar;
    }

    public SyPermissionDemandString getCi1() {
        return Ci1;
    }

    public SyPermissionDemandString getAr1() {
        return Ar1;
    }

    public SyPermissionDemandString getCi2() {
        return Ci2;
    }

    public SyPermissionDemandString getAr2() {
        return Ar2;
    }

    public SyPermissionDemandString getPn() {
        return Pn;
    }

    public SyPermissionDemandString getSo() {
        return So;
    }

    public SyPermissionDemandInt getFa1() {
        return Fa1;
    }

    public SyPermissionDemandInt getFa2() {
        return Fa2;
    }

    public SyPermissionDemandDouble getTp1() {
        return Tp1;
    }

    public SyPermissionDemandDouble getTp2() {
        return Tp2;
    }

    public SyPermissionDemandDouble getPr1() {
        return Pr1;
    }

    public SyPermissionDemandDouble getPr2() {
        return Pr2;
    }

    public SyPermissionDemandInt getPa() {
        return Pa;
    }

    public SyPermissionDemandInt getBt() {
        return Bt;
    }

    public SyPermissionDemandInt getBr1() {
        return Br1;
    }

    public SyPermissionDemandInt getBr2() {
        return Br2;
    }

    public SyPermissionDemandListInt getPo() {
        return Po;
    }

    public SyPermissionDemandInt getLi() {
        return Li;
    }

    public SyPermissionDemandInt getFd() {
        return Fd;
    }

    public SyPermissionDemandInt getFi() {
        return Fi;
    }

    public SyPermissionDemandListInt getFu() {
        return Fu;
    }

    public SyPermissionDemandListInt getAp() {
        return Ap;
    }

    public SyPermissionDemandBool getSh() {
        return Sh;
    }

    public SyPermissionDemandInt getStp() {
        return Stp;
    }

    public SyPermissionDemandListInt getDt() {
        return Dt;
    }

    public SyPermissionDemandString getDn() {
        return Dn;
    }
}
