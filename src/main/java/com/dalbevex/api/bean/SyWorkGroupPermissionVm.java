/*
 * Read-only pair of a role name and its permission strings; getPer returns the stored list itself,
 * not a copy.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群角色的权限
 */
public class SyWorkGroupPermissionVm implements Serializable {

    private static final long serialVersionUID = 3227926624771747417L;

    /**
     * 角色名称
     */
    private String Rna;

    /**
     * 权限
     */
    private List<String> Per;

    public String getRna() {
        return Rna;
    }

    public List<String> getPer() {
        return Per;
    }
}
