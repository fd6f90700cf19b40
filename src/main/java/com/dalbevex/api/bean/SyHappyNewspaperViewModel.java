/*
 * Carries one list entry as two strings and a nested SyHappyNewsPaperEditViewModel. Nothing in the
 * class assigns these fields, so each getter returns null until the field is filled from outside.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 喜报列表项
 */
public class SyHappyNewspaperViewModel implements Serializable {

    private static final long serialVersionUID = -3842949581952781830L;

    /**
     * 名称
     */
    private String Name;

    /**
     * 创建时间
     */
    private String CreateTime;

    /**
     * 喜报内容
     */
    private SyHappyNewsPaperEditViewModel Cvm;

    public String getName() {
        return Name;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public SyHappyNewsPaperEditViewModel getCvm() {
        return Cvm;
    }
}
