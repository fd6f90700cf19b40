/*
 * Wraps the ordered list of SyTradingFlowVm steps; getList returns null rather than an empty list
 * when nothing was filled.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单流程
 */
public class SyTradingFlowListVm implements Serializable {

    private static final long serialVersionUID = 505922164468520543L;

    /**
     * 流程节点
     */
    private List<SyTradingFlowVm> List;

    public List<SyTradingFlowVm> getList() {
        return List;
    }
}
