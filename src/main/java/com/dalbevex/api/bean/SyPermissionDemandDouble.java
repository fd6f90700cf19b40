/*
 * Permission check whose value is a Double.
 */
package com.dalbevex.api.bean;

/**
 * 权限验证double类型
 */
public class SyPermissionDemandDouble extends SyPermissionDemand {
    private static final long serialVersionUID = 7788432702952968783L;

    private Double V;

    public Double getV() {
        return V;
    }

    public void setV(Double v) {
        V = v;
    }

    /**
     * Null stays null; otherwise String.valueOf gives text such as "2.5", or "3.0" for a whole
     * number.
     */
    @Override
    public String vToStr() {
        return this.V==null?null:String.valueOf(this.V);
    }
}
