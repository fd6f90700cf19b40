/*
 * Describes one stage entry of a process as a serializable bean. It holds the stage and staff
 * names, update and wait times as strings, reply text, the Sta status, and the Sid and Nr values,
 * all through pass-through accessors.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization derives one from the class shape, and member
 * changes alter it.
 */
public class SyStepLineVm implements Serializable {

    /**
     * 阶段名称 string
     */
    private String Sna;

    /**
     * 员工姓名 string
     */
    private String Una;

    /**
     * 更新时间 string
     */
    private String Ut;

    /**
     * 等待时间 string
     */
    private String Wa;

    /**
     * 阶段回复 string
     */
    private String Re;

    /**
     * 是否同行 bool
     */
    private boolean Iss;

    /**
     * 流程状态
     */
    private int Sta;

    private String Sid;

    public String getSid() {
        return Sid;
    }

    public void setSid(String sid) {
        Sid = sid;
    }

    public String getSna() {
        return Sna;
    }

    public void setSna(String sna) {
        Sna = sna;
    }

    public String getUna() {
        return Una;
    }

    public void setUna(String una) {
        Una = una;
    }

    public String getUt() {
        return Ut;
    }

    public void setUt(String ut) {
        Ut = ut;
    }

    public String getRe() {
        return Re;
    }

    public void setRe(String re) {
        Re = re;
    }

    /**
     * A boolean read through a get prefix, unlike isNr. JavaBeans introspection accepts either
     * prefix, so iss is still a readable property.
     */
    public boolean getIss() {
        return Iss;
    }

    public void setIss(boolean iss) {
        Iss = iss;
    }

    public String getWa() {
        return Wa;
    }

    public void setWa(String wa) {
        Wa = wa;
    }

    /**
     * 是否需要填写阶段回复 bool
     */
    private boolean Nr;

    /**
     * The Nr field is declared among the accessors rather than with the other fields. Its is/set
     * pair gives a property named nr, which defaults to false.
     */
    public boolean isNr() {
        return Nr;
    }

    public void setNr(boolean nr) {
        Nr = nr;
    }

    public int getSta() {
        return Sta;
    }

    public void setSta(int sta) {
        Sta = sta;
    }
}
