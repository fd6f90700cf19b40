/*
 * Holds five int tallies, Dc, Rc, Sc, Yc and Dk, as a serializable bean. Each starts at 0, and its
 * accessors copy it with no arithmetic between the tallies.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SyStatVm implements Serializable {
    /**
     * Fixed stream identifier; keep it unchanged so earlier serialized copies still load.
     */
    private static final long serialVersionUID = -7185391167550943424L;
    private int Dc;
    private int Rc;
    private int Sc;
    private int Yc;
    private int Dk;

    public int getYc() {
        return Yc;
    }

    public void setYc(int yc) {
        Yc = yc;
    }

    public int getDc() {
        return Dc;
    }

    public void setDc(int dc) {
        Dc = dc;
    }

    public int getRc() {
        return Rc;
    }

    public void setRc(int rc) {
        Rc = rc;
    }

    public int getSc() {
        return Sc;
    }

    public void setSc(int sc) {
        Sc = sc;
    }

    public int getDk() {
        return Dk;
    }

    public void setDk(int dk) {
        Dk = dk;
    }
}
