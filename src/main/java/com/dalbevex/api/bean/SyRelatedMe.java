/*
 * Carries one entry as a serializable bean: Id, Con, a Ti timestamp, the Uid, Una and Uimg
 * strings, a Readed flag, and the Mty, Mid, Mcon, Mpic and Mdel group. Every accessor stores or
 * returns its field unchanged, without validation.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

public class SyRelatedMe implements Serializable {

    private static final long serialVersionUID = -4336014938431977607L;
    /**
     * Exposed through isReaded/setReaded. It defaults to false, so a new instance reads as unread
     * until the setter runs.
     */
    private boolean Readed;
    private String  Id;
    private String  Con;
    /**
     * Ti is a mutable Date kept by reference. The getter returns and the setter stores that same
     * object, so a later change to it shows up in this entry.
     */
    private Date    Ti;
    private String  Uid;
    private String  Una;
    private String  Uimg;
    /**
     * Del and Mdel are plain ints that default to 0. No setter limits them to particular values.
     */
    private int     Del;
    private int     Mty;
    private String  Mid;
    private String  Mcon;
    private String  Mpic;
    private int     Mdel;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCon() {
        return Con;
    }

    public void setCon(String con) {
        Con = con;
    }

    public Date getTi() {
        return Ti;
    }

    public void setTi(Date ti) {
        Ti = ti;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getUna() {
        return Una;
    }

    public void setUna(String una) {
        Una = una;
    }

    public String getUimg() {
        return Uimg;
    }

    public void setUimg(String uimg) {
        Uimg = uimg;
    }

    public int getDel() {
        return Del;
    }

    public void setDel(int del) {
        Del = del;
    }

    public String getMid() {
        return Mid;
    }

    public void setMid(String mid) {
        Mid = mid;
    }

    public int getMty() {
        return Mty;
    }

    public void setMty(int mty) {
        Mty = mty;
    }

    public String getMcon() {
        return Mcon;
    }

    public void setMcon(String mcon) {
        Mcon = mcon;
    }

    public String getMpic() {
        return Mpic;
    }

    public void setMpic(String mpic) {
        Mpic = mpic;
    }

    public int getMdel() {
        return Mdel;
    }

    public void setMdel(int mdel) {
        Mdel = mdel;
    }

    public boolean isReaded() {
        return Readed;
    }

    public void setReaded(boolean readed) {
        Readed = readed;
    }
}
