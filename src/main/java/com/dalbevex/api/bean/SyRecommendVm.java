/*
 * Holds one recommendation record as plain serializable state: a listing code, a salesperson's
 * name, phone and department, a store address, three showing counters, and the TT, AWay and ST
 * values. Each getter and setter copies its field in or out unchanged, with no checks and no
 * derived values, so callers decide all content.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SyRecommendVm implements Serializable {
    /**
     * Fixed stream identifier; leave it unchanged when editing fields if earlier serialized copies
     * must still deserialize.
     */
    private static final long serialVersionUID = -7184491567550943424L;
    private String TT;

    private int AWay;

    private String LinC;//	房源编号
    private String SalN;//	业务员姓名
    private String SalP;//	业务员手机号
    private String ADep;//	部门
    private String SAdd;//	门店地址
    /**
     * The three int counters read 0 until set, so an unset count looks the same as a real zero.
     */
    private int CNum;//	累计客户人数（带看的去重人数）
    private int SNum;//	累计带看次数
    private int TNum;//	未同行带看次数（带看时未同行次数）
    private String ST; //状态

    public String getTT() {
        return TT;
    }

    public void setTT(String tT) {
        TT = tT;
    }

    public String getLinC() {
        return LinC;
    }

    public void setLinC(String linC) {
        LinC = linC;
    }

    public String getSalN() {
        return SalN;
    }

    public void setSalN(String salN) {
        SalN = salN;
    }

    public String getSalP() {
        return SalP;
    }

    public void setSalP(String salP) {
        SalP = salP;
    }

    public String getADep() {
        return ADep;
    }

    public void setADep(String aDep) {
        ADep = aDep;
    }


    public int getAWay() {
        return AWay;
    }

    public void setAWay(int aWay) {
        AWay = aWay;
    }

    public int getCNum() {
        return CNum;
    }

    public void setCNum(int cNum) {
        CNum = cNum;
    }

    public int getSNum() {
        return SNum;
    }

    public void setSNum(int sNum) {
        SNum = sNum;
    }

    public int getTNum() {
        return TNum;
    }

    public void setTNum(int tNum) {
        TNum = tNum;
    }

    public String getST() {
        return ST;
    }

    public void setST(String sT) {
        ST = sT;
    }


    public String getSAdd() {
        return SAdd;
    }

    public void setSAdd(String sAdd) {
        SAdd = sAdd;
    }
}
