/*
 * Holds one page of SyIntegralVm records with the int counters Cp and Pc. The counters default to
 * 0 and getList returns null rather than an empty list when nothing was filled.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分记录列表
 */
public class SyIntegralList implements Serializable {

    private static final long serialVersionUID = 4569034122978036090L;

    /**
     * 当前页数
     */
    private int Cp;

    /**
     * 总页数
     */
    private int Pc;

    /**
     * 积分记录
     */
    private List<SyIntegralVm> List;

    public int getCp() {
        return Cp;
    }

    public int getPc() {
        return Pc;
    }

    public List<SyIntegralVm> getList() {
        return List;
    }
}
