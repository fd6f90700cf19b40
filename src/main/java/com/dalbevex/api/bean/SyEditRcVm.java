/*
 * Serializable bean whose getters and setters store and return each value unchanged. Every field
 * is an object type, so each reads null until it is set; the explicit null on Ym gives the same
 * start as the other fields. SyEditTradingVm carries one instance of this type in its Rc field.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class SyEditRcVm
        implements Serializable {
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
     * The Pays, Sam and Buyer getters return the stored list reference, so callers that modify the
     * result also modify this bean.
     */
    private List<SyPaymentDetailVm> Pays; //支付列表

    public List<SyPaymentDetailVm> getPays() {
        return Pays;
    }

    public void setPays(List<SyPaymentDetailVm> val) {
        this.Pays = val;
    }

    private List<SySameRoomVm> Sam; //同房型

    public List<SySameRoomVm> getSam() {
        return Sam;
    }

    public void setSam(List<SySameRoomVm> val) {
        this.Sam = val;
    }


    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String val) {
        this.Id = val;
    }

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

    private String Yyp;

    public String getYyp() {
        return Yyp;
    }

    public void setYyp(String val) {
        this.Yyp = val;
    }

    private Double Ym = null;

    public Double getYm() {
        return Ym;
    }

    public void setYm(Double val) {
        this.Ym = val;
    }

    /**
     * Rs, Ys and As are Integer, so an unset count is null; int n = getRs() on a fresh bean throws
     * NullPointerException while unboxing.
     */
    private Integer Rs;

    public Integer getRs() {
        return Rs;
    }

    public void setRs(Integer val) {
        this.Rs = val;


    }

    private Integer Ys;

    public Integer getYs() {
        return Ys;
    }

    public void setYs(Integer val) {
        this.Ys = val;


    }


    private Integer As;

    public Integer getAs() {
        return As;
    }

    public void setAs(Integer val) {
        this.As = val;


    }

    private String Rtm;

    public String getRtm() {
        return Rtm;
    }

    public void setRtm(String val) {
        this.Rtm = val;


    }

    private String Itm;

    public String getItm() {
        return Itm;
    }

    public void setItm(String val) {
        this.Itm = val;


    }


    private String Yxf;

    public String getYxf() {
        return Yxf;
    }

    public void setYxf(String val) {
        this.Yxf = val;


    }

    private String Uid;

    public String getUid() {
        return Uid;
    }

    public void setUid(String val) {
        this.Uid = val;


    }

    /**
     * Img is a single String here, while SyEditDgVm keeps Img as a List<String>, so a value cannot
     * move between the two beans without conversion.
     */
    private String Img;

    public String getImg() {
        return Img;
    }

    public void setImg(String val) {
        this.Img = val;
    }

}
