/*
 * Has the same shape as SyHelpCategoryVm without the id, plus Nr, a string the field comment marks
 * as HTML. All four fields are read-only through getters and read as null when unfilled.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 帮助详情
 */
public class SyHelpDetailsVm implements Serializable {

    private static final long serialVersionUID = 2835955214148144699L;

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

    /**
     * 内容（HTML）
     */
    private String Nr;

    public String getBt() {
        return Bt;
    }

    public String getFl() {
        return Fl;
    }

    public Date getCt() {
        return Ct;
    }

    public String getNr() {
        return Nr;
    }
}
