/*
 * Read-only content of a good-news notice: template number, title, message and amount.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 喜报内容（模板与文字）
 */
public class SyHappyNewsPaperEditViewModel implements Serializable {

    private static final long serialVersionUID = -713431365703737641L;

    /**
     * 模板：1、2 ...
     */
    private int ContentTemplate;

    /**
     * 标题
     */
    private String ContentName;

    /**
     * 内容
     */
    private String ContentMsg;

    /**
     * 金额
     */
    private String ContentMoney;

    /**
     * Templates start at 1, so the primitive default 0 means no template was set.
     */
    public int getContentTemplate() {
        return ContentTemplate;
    }

    public String getContentName() {
        return ContentName;
    }

    public String getContentMsg() {
        return ContentMsg;
    }

    /**
     * The amount is text, so it keeps the format it was given and must be parsed before any
     * arithmetic.
     */
    public String getContentMoney() {
        return ContentMoney;
    }
}
