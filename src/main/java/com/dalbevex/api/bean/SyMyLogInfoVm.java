/*
 * Serializable entry for one operation record. It holds a title, a time, an int action type, a
 * note, a list of change descriptions and a list of pictures given as strings, with accessors that
 * pass values through unchanged.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 操作记录--操作记录
 */
public class SyMyLogInfoVm implements Serializable {
    private static final long serialVersionUID = 1300213131973362260L;

    private String Tt;//标题
    private Date Ti;//时间
    /**
     * Type is a primitive int, so an unset type reads as 0 rather than null.
     */
    private int Type;//动作类型
    private String Ma; //说明
    /**
     * Both lists are stored by reference and stay null until they are set.
     */
    private List<String> Info;//具体变化
    private List<String> Lpic;//图片

    public String getTt() {
        return Tt;
    }

    public void setTt(String tt) {
        Tt = tt;
    }

    public Date getTi() {
        return Ti;
    }

    public void setTi(Date ti) {
        Ti = ti;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getMa() {
        return Ma;
    }

    public void setMa(String ma) {
        Ma = ma;
    }

    public List<String> getInfo() {
        return Info;
    }

    public void setInfo(List<String> info) {
        Info = info;
    }

    public List<String> getLpic() {
        return Lpic;
    }

    public void setLpic(List<String> lpic) {
        Lpic = lpic;
    }
}
