/*
 * Pairs a page of SyHelpCategoryVm entries with two int counters, Cp and Pc. Unfilled counters
 * read as 0 and the list as null, so check the list before iterating it.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 帮助列表
 */
public class SyHelpList implements Serializable {

    private static final long serialVersionUID = -1438034227984628575L;

    /**
     * 当前页数
     */
    private int Cp;

    /**
     * 总页数
     */
    private int Pc;

    /**
     * 帮助列表数据
     */
    private List<SyHelpCategoryVm> List;

    public int getCp() {
        return Cp;
    }

    public int getPc() {
        return Pc;
    }

    public List<SyHelpCategoryVm> getList() {
        return List;
    }
}
