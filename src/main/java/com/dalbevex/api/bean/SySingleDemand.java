/*
 * Holds one demand entry as a serializable bean: Id, an int Tyi beside a String Ty, a string list
 * Ti, a Pic string, and two int counts Pc and Fc, all set and read through pass-through accessors.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class SySingleDemand implements Serializable {

    private static final long serialVersionUID = 209415455890554569L;
    private String Id;
    private int Tyi;
    private String Ty;
    /**
     * Kept by reference, so changing the list after setTi or getTi changes this object's contents.
     * The field is null until it is set.
     */
    private List<String> Ti;
    private String Pic;
    private int Pc;
    private int Fc;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getTyi() {
        return Tyi;
    }

    public void setTyi(int tyi) {
        Tyi = tyi;
    }

    public String getTy() {
        return Ty;
    }

    public void setTy(String ty) {
        Ty = ty;
    }

    public List<String> getTi() {
        return Ti;
    }

    public void setTi(List<String> ti) {
        Ti = ti;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public int getPc() {
        return Pc;
    }

    public void setPc(int pc) {
        Pc = pc;
    }

    public int getFc() {
        return Fc;
    }

    public void setFc(int fc) {
        Fc = fc;
    }
}
