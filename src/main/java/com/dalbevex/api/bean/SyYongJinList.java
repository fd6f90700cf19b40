/*
 * One page of commission rows with the current page and page count; getList returns the stored
 * list itself, or null when unset.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 佣金列表
 */
public class SyYongJinList implements Serializable {

    private static final long serialVersionUID = 944366832325035123L;

    /**
     * 当前页数
     */
    private int Cp;

    /**
     * 总页数
     */
    private int Pc;

    /**
     * 佣金列表数据
     */
    private List<YongJinListVm> List;

    public int getCp() {
        return Cp;
    }

    public int getPc() {
        return Pc;
    }

    public List<YongJinListVm> getList() {
        return List;
    }
}
