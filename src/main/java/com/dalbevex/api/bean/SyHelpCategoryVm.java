/*
 * Holds one help entry's id, two text fields and a java.util.Date, read only through getters, so
 * any field left unfilled reads as null.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 帮助列表项
 */
public class SyHelpCategoryVm implements Serializable {

    private static final long serialVersionUID = 1917245910452384229L;

    private String Id;

    /**
     * 标题
     */
    private String Bt;

    /**
     * 分类
     */
    private String Fl;

    /**
     * 创建时间
     */
    private Date Ct;

    public String getId() {
        return Id;
    }

    public String getBt() {
        return Bt;
    }

    public String getFl() {
        return Fl;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it changes this entry too.
     */
    public Date getCt() {
        return Ct;
    }
}
