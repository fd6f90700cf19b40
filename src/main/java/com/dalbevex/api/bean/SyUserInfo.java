/*
 * Three read-only strings for one user, id, name and phone; each getter returns null until its
 * field is filled from outside.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 用户（售楼员）
 */
public class SyUserInfo implements Serializable {

    private static final long serialVersionUID = -1418957998974621853L;

    private String Id;

    /**
     * 姓名
     */
    private String Name;

    /**
     * 电话
     */
    private String Phone;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getPhone() {
        return Phone;
    }
}
