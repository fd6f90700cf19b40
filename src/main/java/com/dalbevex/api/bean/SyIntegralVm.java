/*
 * Holds one record: a Date, a text and an int Score that the field comment says goes negative for
 * deductions. getDt hands out the stored Date instance directly.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 积分记录
 */
public class SyIntegralVm implements Serializable {

    private static final long serialVersionUID = -2381466868086108238L;

    /**
     * 时间
     */
    private Date Dt;

    /**
     * 积分事项
     */
    private String Content;

    /**
     * 积分（扣分为负）
     */
    private int Score;

    public Date getDt() {
        return Dt;
    }

    public String getContent() {
        return Content;
    }

    public int getScore() {
        return Score;
    }
}
