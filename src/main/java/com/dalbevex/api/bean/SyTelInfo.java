/*
 * Wraps one phone string behind a getter; the value stays null unless filled from outside.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 电话
 */
public class SyTelInfo implements Serializable {

    private static final long serialVersionUID = 3663956164103128191L;

    /**
     * 电话号码
     */
    private String Phone;

    public String getPhone() {
        return Phone;
    }
}
