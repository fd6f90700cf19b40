/*
 * String-valued variant of SyPermissionDemand: the value V is set by constructor or setter and
 * reported through vToStr.
 */
package com.dalbevex.api.bean;

/**
 * 权限验证String类型
 */
public class SyPermissionDemandString extends SyPermissionDemand {
    private static final long serialVersionUID = 3305184032413581297L;

    /**
     * Leaves V null; getDefault in SyToBuyRentDemandData builds its blank items with this form.
     */
    public SyPermissionDemandString() {
    }

    public SyPermissionDemandString(String v) {
        this.V = v;
    }

    private String V;

    public String getV() {
        return V;
    }

    public void setV(String v) {
        V = v;
    }

    @Override
    public String vToStr() {
        // Returns the text itself, null when missing.
        return V;
    }
}
