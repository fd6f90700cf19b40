/*
 * Serializable page wrapper holding the ints Cp, Ic and Pc with a list of SyMyLogInfoVm entries.
 * It has the same shape as the other list wrappers in this package, and each accessor stores or
 * returns its field unchanged.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的楼盘操作列表
 */
public class SyMyLogList implements Serializable {
    private static final long serialVersionUID = -6415881234307577067L;

    private int Cp;
    private int Ic;
    private int Pc;
    private List<SyMyLogInfoVm> List;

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

    public List<SyMyLogInfoVm> getList() {
        return List;
    }

    public void setList(List<SyMyLogInfoVm> list) {
        List = list;
    }
}
