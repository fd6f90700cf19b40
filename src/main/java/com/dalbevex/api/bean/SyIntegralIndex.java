/*
 * Holds three int totals with getters only. An unset total reads as 0, and the getters cannot tell
 * that apart from a real zero.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 我的积分
 */
public class SyIntegralIndex implements Serializable {

    private static final long serialVersionUID = 615537562503591084L;

    /**
     * 总积分
     */
    private int Sum;

    /**
     * 本周积分
     */
    private int Week;

    /**
     * 本月积分
     */
    private int Month;

    public int getSum() {
        return Sum;
    }

    public int getWeek() {
        return Week;
    }

    public int getMonth() {
        return Month;
    }
}
