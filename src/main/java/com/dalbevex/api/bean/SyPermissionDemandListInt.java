/*
 * Permission check holding a list of integers.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 权限验证List Integer 拍摄类型
 */
public class SyPermissionDemandListInt extends SyPermissionDemand {
    private static final long serialVersionUID = -8077022416618749836L;

    public SyPermissionDemandListInt(){
    }

    /**
     * The list is kept by reference, so later changes to it show through.
     */
    public SyPermissionDemandListInt(List<Integer> v){
        this.V=v;
    }

    private List<Integer> V;

    public List<Integer> getV() {
        return V;
    }

    public void setV(List<Integer> v) {
        V = v;
    }

    /**
     * Uses List.toString, so [1, 2] renders with brackets and comma-space separators; null yields
     * null.
     */
    @Override
    public String vToStr() {
        return V==null?null:V.toString();
    }
}
