/*
 * Serializable follow-up entry for a new-home demand. It carries ids, the sender, a summary, the
 * content and the creation time, plus a list of DuiHuaInfo attachments and a SyShareVm share view.
 * Every accessor only stores or returns its field.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 新房需求跟进
 */
public class SyNewHouseFollowVm implements Serializable {
    private static final long serialVersionUID = -5219005035543409044L;

    private String Id;//id
    private String Hid;//评论所属新房需求
    /**
     * Here Ti holds a sender string, unlike the Date-typed Ti fields in other beans of this
     * package.
     */
    private String Ti;//发送者
    private String Abs;//摘要
    private String Con;//内容
    private Date Ct;//创建时间

    private List<DuiHuaInfo> MCs;//附件
    private SyShareVm Fx;// 分销分享界面

    public SyShareVm getFx() {
        return Fx;
    }

    public void setFx(SyShareVm fx) {
        Fx = fx;
    }

    public List<DuiHuaInfo> getMCs() {
        return MCs;
    }

    /**
     * The parameter shadows the field, so the this qualifier is what makes the assignment reach
     * MCs.
     */
    public void setMCs(List<DuiHuaInfo> MCs) {
        this.MCs = MCs;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getHid() {
        return Hid;
    }

    public void setHid(String hid) {
        Hid = hid;
    }

    public String getTi() {
        return Ti;
    }

    public void setTi(String ti) {
        Ti = ti;
    }

    public String getAbs() {
        return Abs;
    }

    public void setAbs(String abs) {
        Abs = abs;
    }

    public String getCon() {
        return Con;
    }

    public void setCon(String con) {
        Con = con;
    }

    public Date getCt() {
        return Ct;
    }

    public void setCt(Date ct) {
        Ct = ct;
    }
}
