/*
 * Holds Id, Rsn, Cna, Ot, It and Sna as a serializable bean whose accessors store and return each
 * value unchanged.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization derives one from the class shape, and any
 * member change alters it.
 */
public class SySameRoomVm implements Serializable {

    private String  Id;
    /**
     * An Integer, so it can be null; unboxing it while unset throws.
     */
    private Integer Rsn;
    private String  Cna;
    private String  Ot;
    private String  It;
    private String  Sna;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public Integer getRsn() {
        return Rsn;
    }

    public void setRsn(Integer rsn) {
        Rsn = rsn;
    }

    public String getCna() {
        return Cna;
    }

    public void setCna(String cna) {
        Cna = cna;
    }

    public String getOt() {
        return Ot;
    }

    public void setOt(String ot) {
        Ot = ot;
    }

    public String getIt() {
        return It;
    }

    public void setIt(String it) {
        It = it;
    }

    public String getSna() {
        return Sna;
    }

    public void setSna(String sna) {
        Sna = sna;
    }
}
