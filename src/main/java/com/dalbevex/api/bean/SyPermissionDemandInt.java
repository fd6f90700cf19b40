/*
 * Permission check whose value is an Integer.
 */
package com.dalbevex.api.bean;

/**
 * 权限验证Integer类型
 */
public class SyPermissionDemandInt extends SyPermissionDemand {
    private static final long serialVersionUID = 712875340556578794L;

    private Integer V;

    public Integer getV() {
        return V;
    }

    public void setV(Integer v) {
        V = v;
    }

    /**
     * Null stays null; otherwise the result is decimal text, so 42 becomes "42".
     */
    @Override
    public String vToStr() {
        return this.V==null?null:String.valueOf(this.V);
    }
}
