/*
 * One page of work groups: the current page, the page count and that page's rows. getList returns
 * the stored list, null rather than empty when unset.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 工作群列表
 */
public class SyWorkGroupList implements Serializable {

    private static final long serialVersionUID = -3261904044491920444L;

    /**
     * 当前页数
     */
    private int Cp;

    /**
     * 总页数
     */
    private int Pc;

    /**
     * 工作群列表数据
     */
    private List<SyWorkGroupVm> List;

    public int getCp() {
        return Cp;
    }

    public int getPc() {
        return Pc;
    }

    public List<SyWorkGroupVm> getList() {
        return List;
    }
}
