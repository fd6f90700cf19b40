/*
 * Read-only set of counts, a rate and a rank for customer washing; none of the values is computed
 * or checked here.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 洗客统计
 */
public class SyWashStatVm implements Serializable {

    private static final long serialVersionUID = -4032733102442243207L;

    /**
     * 客人总数
     */
    private int Tc;

    /**
     * 已完成
     */
    private int Awc;

    /**
     * 剩余
     */
    private int Sc;

    /**
     * 我完成的
     */
    private int Wc;

    /**
     * 推荐次数
     */
    private int Rc;

    /**
     * 成功率
     */
    private String Sp;

    /**
     * 排名
     */
    private int Rn;

    public int getTc() {
        return Tc;
    }

    public int getAwc() {
        return Awc;
    }

    public int getSc() {
        return Sc;
    }

    public int getWc() {
        return Wc;
    }

    public int getRc() {
        return Rc;
    }

    /**
     * The success rate is a String, so it is passed on as given, not derived from the counts.
     */
    public String getSp() {
        return Sp;
    }

    public int getRn() {
        return Rn;
    }
}
