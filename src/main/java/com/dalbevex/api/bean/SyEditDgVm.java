/*
 * Serializable JavaBean in which each private field has a plain getter and setter that store and
 * return the value as given, with no checks or conversion. No field has an initializer, so every
 * property reads null until it is set. SyEditTradingVm holds this type in two of its fields, Ns
 * and Dg. The class declares no serialVersionUID, so Java computes one from the class shape.
 * Adding, removing or retyping a field therefore changes that number, and instances serialized
 * earlier no longer deserialize.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class SyEditDgVm
        implements Serializable {
    //#region 属性
    private String Shn;

    public String getShn() {
        return Shn;
    }

    public void setShn(String shn) {
        Shn = shn;
    }

    private String Sdt;

    public String getSdt() {
        return Sdt;
    }

    public void setSdt(String sdt) {
        Sdt = sdt;
    }

    private SyPtolVm Ptol;

    public SyPtolVm getPtol() {
        return Ptol;
    }

    public void setPtol(SyPtolVm ptol) {
        Ptol = ptol;
    }


    /**
     * Pad, Pab, Ded and Fpad are declared here, but their accessors sit near the end of the class.
     * Because they are wrapper types, each can be null, and callers must check for that before
     * unboxing into double or boolean.
     */
    private Double Pad;
    private Double Pab;
    private Boolean Ded;

    private Double Fpad;


    /**
     * 用户id
     */
    private String Uid;
    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        this.Uid = uid;
    }

    private String Cc;

    public String getCc() {
        return Cc;
    }

    public void setCc(String val) {
        this.Cc = val;


    }

    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String val) {
        this.Id = val;


    }

    private String Dcd;

    public String getDcd() {
        return Dcd;
    }

    public void setDcd(String val) {
        this.Dcd = val;


    }

    /**
     * getBuyer hands back the stored list reference itself, not a copy, so a caller that adds or
     * removes entries changes this bean's list; the list is null until setBuyer runs.
     */
    private List<SyTradingBuyerVm> Buyer; //买方列表

    public List<SyTradingBuyerVm> getBuyer() {
        return Buyer;
    }

    public void setBuyer(List<SyTradingBuyerVm> val) {
        this.Buyer = val;


    }

    private String Rn;

    public String getRn() {
        return Rn;
    }

    public void setRn(String val) {
        this.Rn = val;


    }

    private String Stru;

    public String getStru() {
        return Stru;
    }

    public void setStru(String val) {
        this.Stru = val;


    }

    private String Rtm;

    public String getRtm() {
        return Rtm;
    }

    public void setRtm(String val) {
        this.Rtm = val;


    }

    private String Stm;

    public String getStm() {
        return Stm;
    }

    public void setStm(String val) {
        this.Stm = val;


    }

    private String Yxf;

    public String getYxf() {
        return Yxf;
    }

    public void setYxf(String val) {
        this.Yxf = val;


    }

    /**
     * Med and Pmed are Integer wrappers, so an unset value is null rather than 0; int x = getMed()
     * throws NullPointerException in that case.
     */
    private Integer Med;

    public Integer getMed() {
        return Med;
    }

    public void setMed(Integer val) {
        this.Med = val;


    }

    private Double Fa;

    public Double getFa() {
        return Fa;
    }

    public void setFa(Double val) {
        this.Fa = val;


    }

    public Double getHa() {
        return Ha;
    }

    public void setHa(Double val) {
        this.Ha = val;


    }

    private Double Ha;

    public Double getUn() {
        return Un;
    }

    public void setUn(Double val) {
        this.Un = val;


    }

    private Double Un;

    public Integer getPmed() {
        return Pmed;
    }

    public void setPmed(Integer val) {
        this.Pmed = val;


    }

    private Integer Pmed;


    public Double getTot() {
        return Tot;
    }

    public void setTot(Double val) {
        this.Tot = val;


    }

    private Double Tot;


    public String getDis() {
        return Dis;
    }

    public void setDis(String val) {
        this.Dis = val;


    }

    private String Dis;


    public String getSa() {
        return Sa;
    }

    public void setSa(String val) {
        this.Sa = val;


    }

    private String Sa;


    public Double getPad() {
        return Pad;
    }

    public void setPad(Double val) {
        this.Pad = val;


    }

    public Double getPab() {
        return Pab;
    }

    public void setPab(Double pab) {
        Pab = pab;
    }

    /**
     * Returns the Boolean wrapper, which is null until setDed runs, so if (isDed()) on a fresh
     * bean throws NullPointerException while unboxing; use Boolean.TRUE.equals(isDed()) where null
     * must count as false.
     */
    public Boolean isDed() {
        return Ded;
    }

    public void setDed(Boolean ded) {
        Ded = ded;
    }

    public Double getFpad() {
        return Fpad;
    }

    public void setFpad(Double fpad) {
        this.Fpad = fpad;


    }


    private String Re;

    public String getRe() {
        return Re;
    }

    public void setRe(String val) {
        this.Re = val;


    }

    //图片字段
    private List<String> Img;

    public List<String> getImg() {
        return Img;
    }

    public void setImg(List<String> val) {
        this.Img = val;


    }

    /**
     * Like Buyer, the Pays list is stored and returned as the same reference, and it is null until
     * set.
     */
    private List<SyPaymentDetailVm> Pays; //支付列表

    public List<SyPaymentDetailVm> getPays() {
        return Pays;
    }

    public void setPays(List<SyPaymentDetailVm> val) {
        this.Pays = val;


    }
}
