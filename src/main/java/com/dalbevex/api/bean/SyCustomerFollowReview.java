/*
 * Holds one review record: several id and name strings, a Date, two int fields and a boolean
 * sending flag, with accessors that only store and return values.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

public class SyCustomerFollowReview implements Serializable{
	private static final long serialVersionUID = 7127539227487529285L;
	/**
	 * 点评编号
	 */
	private String Id;
	/**
	 * 跟进实体编号
	 */
	private String Fid;
	/**
	 * 点评内容
	 */
	private String Rc;
	/**
	 * 点评时间
	 */
	private Date Ct;
	/**
	 * 客源编号
	 */
	private String Cid;
	/**
	 * 客源名称
	 */
	private String Cna;
	/**
	 * 客户信息
	 */
	private String Ci;
	/**
	 * 点评人编号
	 */
	private String Rid;
	/**
	 * 点评人名称
	 */
	private String Rn;
	/**
	 * Rnid is a separate string from Rid and Rn; its accessors sit between theirs but touch only
	 * Rnid.
	 */
	private String Rnid;
	/**
	 * 是否已删除
	 */
	private int Del;
	/**
	 * 用来标识显示位置的旗子
	 */
	private int Fg;
	/**
	 * 是否正在发送中
	 */
	private boolean sending;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getFid() {
		return Fid;
	}

	public void setFid(String fid) {
		Fid = fid;
	}

	public String getRc() {
		return Rc;
	}

	public void setRc(String rc) {
		Rc = rc;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller that mutates it changes this
	 * review's time.
	 */
	public Date getCt() {
		return Ct;
	}

	public void setCt(Date ct) {
		Ct = ct;
	}

	public String getCid() {
		return Cid;
	}

	public void setCid(String cid) {
		Cid = cid;
	}

	public String getCna() {
		return Cna;
	}

	public void setCna(String cna) {
		Cna = cna;
	}

	public String getCi() {
		return Ci;
	}

	public void setCi(String ci) {
		Ci = ci;
	}

	public String getRid() {
		return Rid;
	}

	public void setRid(String rid) {
		Rid = rid;
	}

	public String getRnid() {
		return Rnid;
	}

	public void setRnid(String rnid) {
		Rnid = rnid;
	}

	public String getRn() {
		return Rn;
	}

	public void setRn(String rn) {
		Rn = rn;
	}

	public int getDel() {
		return Del;
	}

	public void setDel(int del) {
		Del = del;
	}

	/**
	 * Fg is an int that defaults to 0; this class attaches no meaning to its values and accepts
	 * any int.
	 */
	public int getFg() {
		return Fg;
	}

	public void setFg(int fg) {
		Fg = fg;
	}

	/**
	 * The field is not transient, so the sending state is serialized together with the review.
	 */
	public boolean isSending() {
		return sending;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}
	
	
}
