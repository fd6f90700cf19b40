/*
 * Pairs a Pid string with an int Ty as a serializable bean that can be built empty or in one step.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SySetImageTypeVm implements Serializable {

    private static final long serialVersionUID = 4366489919881056560L;
    private int Ty;

    private String Pid;

    public SySetImageTypeVm() {
    }

    /**
     * Takes pid first and ty second. With the no-arg constructor, Ty stays 0.
     */
    public SySetImageTypeVm(String pid, int ty) {
        Pid = pid;
        Ty = ty;
    }

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public int getTy() {
        return Ty;
    }

    public void setTy(int ty) {
        Ty = ty;
    }


}
