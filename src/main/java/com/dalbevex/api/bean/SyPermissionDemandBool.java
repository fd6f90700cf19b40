/*
 * Permission check whose value is a Boolean that defaults to false.
 */
package com.dalbevex.api.bean;

/**
 * 权限验证bool类型
 */
public class SyPermissionDemandBool extends SyPermissionDemand {
    private static final long serialVersionUID = -8507224222622099171L;

    private Boolean V = false;

    public Boolean getV() {
        return V;
    }

    public void setV(Boolean v) {
        V = v;
    }

    /**
     * A null value renders as an empty string; otherwise the result is "true" or "false".
     */
    @Override
    public String vToStr() {
        return V==null?"":String.valueOf(this.V);
    }
}
