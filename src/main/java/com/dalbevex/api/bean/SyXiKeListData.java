/*
 * Pairs the statistics block with the list of washed customers; both are null until filled, and
 * getWl returns the stored list.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 洗客列表
 */
public class SyXiKeListData implements Serializable {

    private static final long serialVersionUID = 210855145022960255L;

    /**
     * 统计
     */
    private SyWashStatVm St;

    /**
     * 洗客列表
     */
    private List<SyCustomerWashVm> Wl;

    public SyWashStatVm getSt() {
        return St;
    }

    public List<SyCustomerWashVm> getWl() {
        return Wl;
    }
}
