/*
 * Holds one work group as listed: name, icon, notice, access and join settings, the user's role,
 * member data and unread count. Only the notice, visitor flag and join mode have setters, so just
 * these three can change on a held instance.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 工作群
 */
public class SyWorkGroupVm implements Serializable {

    private static final long serialVersionUID = 3390092958631929302L;

    private String Id;

    /**
     * 群名称
     */
    private String Tt;

    /**
     * 群图标
     */
    private String Icon;

    /**
     * 群公告
     */
    private String De;

    /**
     * 1、允许游客访问
     */
    private int Gv;

    /**
     * 加入方式
     */
    private int Jt;

    /**
     * 我的角色：小于0、非成员
     */
    private int WgRo;

    /**
     * 人数
     */
    private int Pc;

    /**
     * 成员头像
     */
    private List<String> PcIc;

    /**
     * 未读数
     */
    private int Nor;

    public String getId() {
        return Id;
    }

    public String getTt() {
        return Tt;
    }

    public String getIcon() {
        return Icon;
    }

    public String getDe() {
        return De;
    }

    public void setDe(String de) {
        De = de;
    }

    public int getGv() {
        return Gv;
    }

    public void setGv(int gv) {
        Gv = gv;
    }

    public int getJt() {
        return Jt;
    }

    public void setJt(int jt) {
        Jt = jt;
    }

    public int getWgRo() {
        return WgRo;
    }

    /**
     * Stored apart from getPcIc, so the member count need not equal the number of avatars.
     */
    public int getPc() {
        return Pc;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<String> getPcIc() {
        return PcIc;
    }

    public int getNor() {
        return Nor;
    }
}
