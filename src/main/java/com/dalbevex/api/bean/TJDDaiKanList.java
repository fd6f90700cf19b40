/*
 * One page of viewing records with the current page and page count; getList returns the stored
 * list itself, or null when unset.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 带看列表
 */
public class TJDDaiKanList implements Serializable {

    private static final long serialVersionUID = 3400460077086955463L;

    /**
     * 当前页数
     */
    private int Cp;

    /**
     * 总页数
     */
    private int Pc;

    /**
     * 带看列表数据
     */
    private List<TakeLookForView> List;

    public int getCp() {
        return Cp;
    }

    public int getPc() {
        return Pc;
    }

    public List<TakeLookForView> getList() {
        return List;
    }
}
