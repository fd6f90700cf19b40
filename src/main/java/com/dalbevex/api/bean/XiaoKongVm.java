/*
 * Holds one entry of thirteen fields (seven String, four int and two double) behind plain getters
 * and setters, and is the element type of the first list in XiaoKongInfo. No setter validates or
 * converts, so whatever the caller stores is returned as is.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class XiaoKongVm implements Serializable {
    private String Id;
    /**
     * RN and Rn are two separate fields because Java names are case-sensitive; getRN and getRn
     * read different values, and using the wrong accessor silently returns the other field.
     */
    private String RN;
    private String Rn;
    private String H;
    private int S;
    private String L;
    private int NT;
    private int NH;
    private int NR;
    private String IId;
    private String RId;
    /**
     * EA and FA are double here, while the same-named fields in XKDetailDemandInfo are int and
     * short; moving a value across needs an explicit cast that drops the fraction, so 2.75 becomes
     * 2.
     */
    private double EA;
    private double FA;

    public String getRId() {
        return RId;
    }

    public void setRId(String RId) {
        this.RId = RId;
    }

    public double getFA() {
        return FA;
    }

    public void setFA(double FA) {
        this.FA = FA;
    }

    public double getEA() {
        return EA;
    }

    public void setEA(double EA) {
        this.EA = EA;
    }

    public String getIId() {
        return IId;
    }

    public void setIId(String IId) {
        this.IId = IId;
    }

    public int getNR() {
        return NR;
    }

    public void setNR(int NR) {
        this.NR = NR;
    }

    public int getNH() {
        return NH;
    }

    public void setNH(int NH) {
        this.NH = NH;
    }

    public int getNT() {
        return NT;
    }

    public void setNT(int NT) {
        this.NT = NT;
    }

    public String getL() {
        return L;
    }

    public void setL(String l) {
        this.L = l;
    }

    public String getH() {
        return H;
    }

    public void setH(String h) {
        this.H = h;
    }

    public int getS() {
        return S;
    }

    public void setS(int s) {
        this.S = s;
    }


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }

    public String getRn() {
        return Rn;
    }

    public void setRn(String rn) {
        this.Rn = rn;
    }
}
