/*
 * Read-only step record with a name, two int codes, an operator, a time string and two primitive
 * boolean flags.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 订单流程节点
 */
public class SyTradingFlowVm implements Serializable {

    private static final long serialVersionUID = -1452305200554526542L;

    /**
     * 流程名称
     */
    private String Fna;

    /**
     * 流程类型
     */
    private int Ft;

    /**
     * 状态：1、2
     */
    private int Sta;

    /**
     * 操作人
     */
    private String Una;

    /**
     * 时间
     */
    private String Ut;

    /**
     * 是否已处理
     */
    private boolean Isr;

    /**
     * 是否可操作
     */
    private boolean Isa;

    public String getFna() {
        return Fna;
    }

    public int getFt() {
        return Ft;
    }

    /**
     * The field comment lists only 1 and 2, so 0 means the field was never filled.
     */
    public int getSta() {
        return Sta;
    }

    public String getUna() {
        return Una;
    }

    public String getUt() {
        return Ut;
    }

    /**
     * Boolean getters use the isX form, giving isIsr and isIsa. Unset flags read as false, the
     * primitive default.
     */
    public boolean isIsr() {
        return Isr;
    }

    public boolean isIsa() {
        return Isa;
    }
}
