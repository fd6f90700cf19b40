/*
 * Owner entry inside a detail view: a name, a phone list and a nested SyViewPhoneControl. The
 * getters return the stored references, so the list and control can be null.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房客源详情中的业主（客户）
 */
public class SyViewDemandCustomer implements Serializable {

    private static final long serialVersionUID = 3201026962105394117L;

    /**
     * 姓名
     */
    private String Na;

    /**
     * 电话
     */
    private List<String> Ph;

    /**
     * 查看电话的控制
     */
    private SyViewPhoneControl Vcp;

    public String getNa() {
        return Na;
    }

    public List<String> getPh() {
        return Ph;
    }

    public SyViewPhoneControl getVcp() {
        return Vcp;
    }
}
