/*
 * Holds the rules for showing an owner's phone number; only the mode and the remaining count can
 * be changed in place, while the hint text is read-only.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 查看业主电话的控制
 */
public class SyViewPhoneControl implements Serializable {

    private static final long serialVersionUID = -1448232617033743232L;

    /**
     * 查看方式：0、直接显示，1、5、显示文字，2、次数查看，3、4、跟进后查看
     */
    private int Fvt;

    /**
     * 提示文字
     */
    private String Wv;

    /**
     * 剩余查看次数
     */
    private int Co;

    public int getFvt() {
        return Fvt;
    }

    public void setFvt(int fvt) {
        Fvt = fvt;
    }

    public String getWv() {
        return Wv;
    }

    public int getCo() {
        return Co;
    }

    public void setCo(int co) {
        Co = co;
    }
}
