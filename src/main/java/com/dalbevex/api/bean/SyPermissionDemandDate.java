/*
 * Permission check whose value is a Date, unset by default.
 */
package com.dalbevex.api.bean;

import java.util.Calendar;
import java.util.Date;

/**
 * 权限验证Date类型
 */
public class SyPermissionDemandDate extends SyPermissionDemand {
    private static final long serialVersionUID = 2062911807217094976L;

    private Date V;

    public Date getV() {
        return V;
    }

    public void setV(Date v) {
        V = v;
    }

    /**
     * Renders only the year, read in the default time zone of Calendar.getInstance. Two dates in
     * the same year therefore give the same text, and a null value yields null.
     */
    @Override
    public String vToStr() {
        if(V==null){
            return null;
        }else{
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(V);
            return String.valueOf(calendar.get(Calendar.YEAR));
        }
    }
}
