/*
 * Holds one page of SyJiaoYiVm rows plus the Cp and Pc counters. Unfilled counters read as 0 and
 * the list as null, so callers must handle a missing list.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 交易列表
 */
public class SyJiaoYiList implements Serializable {

    private static final long serialVersionUID = -1462423745169742540L;

    /**
     * 当前页数
     */
    private int Cp;

    /**
     * 总页数
     */
    private int Pc;

    /**
     * 交易列表数据
     */
    private List<SyJiaoYiVm> List;

    public int getCp() {
        return Cp;
    }

    public int getPc() {
        return Pc;
    }

    public List<SyJiaoYiVm> getList() {
        return List;
    }
}
