/*
 * Serializable bean with two int fields that start at 0 and a String that starts as null, each
 * with a plain getter and setter.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SyEquipmentDataVm
        implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes,
     * instead of relying on a computed value.
     */
    private static final long serialVersionUID = -7154367440642077014L;
    private int Num;

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    private int Ol;

    public int getOl() {
        return Ol;
    }

    public void setOl(int ol) {
        Ol = ol;
    }

    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
