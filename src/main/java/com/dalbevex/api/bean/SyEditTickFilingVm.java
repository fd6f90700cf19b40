/*
 * Serializable bean held by SyEditTradingVm in its Ticket field; each setter stores its argument
 * and each getter returns it unchanged. Every field except Lo is an object type and starts as
 * null.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SyEditTickFilingVm
        implements Serializable {


    //#region 属性
    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String val) {
        this.Id = val;
    }

    private Double Mon;

    public Double getMon() {
        return Mon;
    }

    public void setMon(Double val) {
        this.Mon = val;
    }

    private String Dt;

    public String getDt() {
        return Dt;
    }

    public void setDt(String val) {
        this.Dt = val;


    }

    private String No;

    public String getNo() {
        return No;
    }

    public void setNo(String val) {
        this.No = val;


    }

    private String Re;

    public String getRe() {
        return Re;
    }

    public void setRe(String val) {
        this.Re = val;


    }

    private String Tid;

    public String getTid() {
        return Tid;
    }

    public void setTid(String val) {
        this.Tid = val;


    }

    private String Cno;

    public String getCno() {
        return Cno;
    }

    public void setCno(String val) {
        this.Cno = val;


    }

    /**
     * Sta is an Integer, so null means it was never set, and it must be checked before unboxing.
     */
    private Integer Sta;

    public Integer getSta() {
        return Sta;
    }

    public void setSta(Integer val) {
        this.Sta = val;


    }

    //#endregion


    private boolean Lo;

    /**
     * Lo is a primitive boolean, so it starts false and can never be null; a bean where Lo was
     * never set still reports false.
     */
    public boolean isLo() {
        return Lo;
    }

    public void setLo(boolean val) {
        this.Lo = val;


    }

}
