package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 积分记录
 */
public class SyIntegralVm implements Serializable {

    private static final long serialVersionUID = -2381466868086108238L;

    /**
     * 时间
     */
    private Date Dt;

    public Date getDt() {
        return Dt;
    }
}
