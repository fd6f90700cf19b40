/*
 * Read-only poster list item: title, update time and content as plain strings, plus a share object
 * returned as stored and null when unset.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 海报列表项
 */
public class TkListContentVm implements Serializable {

    private static final long serialVersionUID = -2423139312416133927L;

    /**
     * 标题
     */
    private String T;

    /**
     * 更新时间
     */
    private String UT;

    /**
     * 内容
     */
    private String C;

    /**
     * 分享
     */
    private SyShareVm Fx;

    public String getT() {
        return T;
    }

    public String getUT() {
        return UT;
    }

    public String getC() {
        return C;
    }

    public SyShareVm getFx() {
        return Fx;
    }
}
