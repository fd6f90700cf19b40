/*
 * Serializable holder for one price-change entry: a timestamp plus the old price, the new price
 * and the unit, each stored exactly as set through plain getters and setters, with no validation
 * or conversion.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 操作记录--修改价格的动态
 */
public class SyLogInfoPriceModifyVm implements Serializable {
    private static final long serialVersionUID = -3088044050562476996L;

    private Date Ti;//添加的时间
    /**
     * Both prices are kept as strings, so no numeric parsing or comparison happens here.
     */
    private String Old;//原售价
    private String New;//现售价
    private String Un;//单位

    public Date getTi() {
        return Ti;
    }

    public void setTi(Date ti) {
        Ti = ti;
    }

    public String getOld() {
        return Old;
    }

    public void setOld(String old) {
        Old = old;
    }

    public String getNew() {
        return New;
    }

    public void setNew(String aNew) {
        New = aNew;
    }

    public String getUn() {
        return Un;
    }

    public void setUn(String un) {
        Un = un;
    }
}
