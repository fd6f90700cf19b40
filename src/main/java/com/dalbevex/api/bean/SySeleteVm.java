/*
 * Holds three strings, Gr, Val and Opt, as a serializable bean whose accessors store and return
 * them unchanged; each stays null until its setter runs.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SySeleteVm implements Serializable {

    private static final long serialVersionUID = -1742138791927132002L;
    private String Gr;

    private String Val;

    private String Opt;

    public String getGr() {
        return Gr;
    }

    public void setGr(String gr) {
        Gr = gr;
    }

    public String getVal() {
        return Val;
    }

    public void setVal(String val) {
        Val = val;
    }

    public String getOpt() {
        return Opt;
    }

    public void setOpt(String opt) {
        Opt = opt;
    }

}
