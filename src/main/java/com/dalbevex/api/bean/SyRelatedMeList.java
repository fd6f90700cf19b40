/*
 * Wraps a batch of SyRelatedMe entries together with three int counters, Cp, Ic and Pc, each set
 * and read through plain accessors.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class SyRelatedMeList implements Serializable{

    private static final long serialVersionUID = -8236626968386172818L;
    private int Cp;

    private int Ic;

    private int Pc;

    public int getCp() {
        return Cp;
    }

    public void setCp(int cp) {
        Cp = cp;
    }

    public int getIc() {
        return Ic;
    }

    public void setIc(int ic) {
        Ic = ic;
    }

    public int getPc() {
        return Pc;
    }

    public void setPc(int pc) {
        Pc = pc;
    }

    /**
     * The type List still resolves despite this field's name, because Java keeps type and variable
     * names apart. The field is null until setList runs.
     */
    private List<SyRelatedMe> List;

    public List<SyRelatedMe> getList() {
        return List;
    }

    public void setList(List<SyRelatedMe> list) {
        List = list;
    }
}
