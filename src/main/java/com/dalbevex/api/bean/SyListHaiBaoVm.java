/*
 * Read-only trio of id, Date and text. getTi returns the stored Date instance, so mutating it
 * alters this item.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 软文列表项
 */
public class SyListHaiBaoVm implements Serializable {

    private static final long serialVersionUID = 3782669135055096184L;

    /**
     * Id
     */
    private String Id;
    /**
     * 时间
     */
    private Date Ti;

    /**
     * 内容
     */
    private String Con;

    public Date getTi() {
        return Ti;
    }

    public String getCon() {
        return Con;
    }

    public String getId() {
        return Id;
    }
}
