/*
 * Read-only row of the viewing list: a status number, a project text and two times kept as
 * strings, so no date parsing or formatting happens here.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 带看列表项
 */
public class TakeLookForView implements Serializable {

    private static final long serialVersionUID = 483181699462919128L;

    /**
     * 状态
     */
    private int As;

    /**
     * 项目
     */
    private String C;

    /**
     * 时间
     */
    private String Ct;

    /**
     * 申请时间
     */
    private String T;

    public int getAs() {
        return As;
    }

    public String getC() {
        return C;
    }

    public String getCt() {
        return Ct;
    }

    public String getT() {
        return T;
    }
}
