/*
 * Serializable page wrapper with the ints Cp, Ic and Pc and a list of SyNewHouseFollowVm entries.
 * The counters default to 0 and the list to null until set. The accessors store and return values
 * without checks.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新房跟进列表实体类
 */
public class SyNewHouseFollowList implements Serializable {
    private static final long serialVersionUID = -8302720332263447193L;

    private int Cp;
    private int Ic;
    private int Pc;
    private List<SyNewHouseFollowVm> List;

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

    public List<SyNewHouseFollowVm> getList() {
        return List;
    }

    public void setList(List<SyNewHouseFollowVm> list) {
        List = list;
    }
}
