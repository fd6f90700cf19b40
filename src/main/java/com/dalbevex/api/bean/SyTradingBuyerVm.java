/*
 * Fully mutable party record: four strings and an int Itp, each with a getter and setter that
 * store values without validation. Itp is a primitive int, so an unfilled document type reads as
 * 0, which cannot be told apart from a real code of 0.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 交易买（卖）方
 */
public class SyTradingBuyerVm implements Serializable {

    private static final long serialVersionUID = -1935134256040070164L;

    /**
     * 姓名
     */
    private String Pna;

    /**
     * 证件类型
     */
    private int Itp;

    /**
     * 证件号码
     */
    private String Icd;

    /**
     * 联系电话
     */
    private String Tel;

    /**
     * 联系地址
     */
    private String Adr;

    public String getPna() {
        return Pna;
    }

    public int getItp() {
        return Itp;
    }

    public String getIcd() {
        return Icd;
    }

    public String getTel() {
        return Tel;
    }

    public String getAdr() {
        return Adr;
    }

    public void setPna(String pna) {
        Pna = pna;
    }

    public void setItp(int itp) {
        Itp = itp;
    }

    public void setIcd(String icd) {
        Icd = icd;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public void setAdr(String adr) {
        Adr = adr;
    }
}
