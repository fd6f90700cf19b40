/*
 * Holds one showing appointment as a serializable bean: invitation times, a showing time, a
 * creation time, city, project, a status code with its name, plus Cn, Cp, DId, Fid, the lists Tj
 * and Zc, and an optional TLCnt count. Each accessor stores or returns its field unchanged, so the
 * status int and its name string agree only if whoever sets them keeps them in step.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class
 * structure.
 */
public class SyTakeLookAppVm implements Serializable {

    /**
     * 邀约时间
     */
    private List<String> Sl;

    /**
     * 带看时间 string
     */
    private String Dt;

    private String Cn;

    private String Cp;

    private String DId;

    private String Fid;

    /**
     * 创建时间 string
     */
    private String Idt;

    /**
     * 所在城市 string
     */
    private String Ct;

    /**
     * 所在项目 string
     */
    private String Pj;
    /**
     * 状态 int
     */
    private int St;

    /**
     * 状态名称 string
     */
    private String Stn;

    private List<String> Tj;

    private List<String> Zc;

	/**
	 * An Integer, so it may be null when unset. Unboxing it to an int in that state throws a
	 * NullPointerException.
	 */
	private Integer TLCnt;

    public Integer getTLCnt() {
        return TLCnt;
    }

    public void setTLCnt(Integer TLCnt) {
        this.TLCnt = TLCnt;
    }

    public String getCp() {
		return Cp;
	}

	public void setCp(String cp) {
		Cp = cp;
	}

	public String getCn() {
		return Cn;
	}

	public void setCn(String cn) {
		Cn = cn;
	}

	public String getDId() {
		return DId;
	}

	/**
	 * The parameter has the same name as the field, hence the explicit this. Without it, the
	 * assignment would only overwrite the parameter.
	 */
	public void setDId(String DId) {
		this.DId = DId;
	}

	public String getFid() {
		return Fid;
	}

	public void setFid(String fid) {
		Fid = fid;
	}

	public String getIdt() {
        return Idt;
    }

    public void setIdt(String idt) {
        Idt = idt;
    }

    public String getDt() {
        return Dt;
    }

    public void setDt(String dt) {
        Dt = dt;
    }

    public String getCt() {
        return Ct;
    }

    public void setCt(String ct) {
        Ct = ct;
    }

    public String getPj() {
        return Pj;
    }

    public void setPj(String pj) {
        Pj = pj;
    }

    public List<String> getTj() {
        return Tj;
    }

    public void setTj(List<String> tj) {
        Tj = tj;
    }

    public List<String> getZc() {
        return Zc;
    }

    public void setZc(List<String> zc) {
        Zc = zc;
    }

    public List<String> getSl() {
        return Sl;
    }

    public void setSl(List<String> sl) {
        Sl = sl;
    }

    public int getSt() {
        return St;
    }

    public void setSt(int st) {
        St = st;
    }

    public String getStn() {
        return Stn;
    }

    public void setStn(String stn) {
        Stn = stn;
    }


}
