/*
 * Holds one broadcast post: type, author, time, text, images, address, deleted flag, likes,
 * comments, an attached listing or demand, and a local sending flag. Setters cover what is needed
 * to build a post locally and to update its likes later. Ad, Del and Rl stay read-only.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 广播
 */
public class SyGuangBo implements Serializable {

	private static final long serialVersionUID = -4561731745234909712L;

	private String Id;

	/**
	 * "1" 为群广播，"0" 为普通广播
	 */
	private String Ty;

	/**
	 * 发布人
	 */
	private String Bid;

	private String Bn;

	/**
	 * 发布人头像
	 */
	private String Bi;

	/**
	 * 发布时间
	 */
	private Date Tm;

	/**
	 * 内容
	 */
	private String Cn;

	/**
	 * 图片地址（发送中为本地文件路径）
	 */
	private List<String> Cp;

	/**
	 * 地址
	 */
	private String Ad;

	/**
	 * 1 为已删除
	 */
	private int Del;

	/**
	 * 赞的数量
	 */
	private int Pc;

	/**
	 * 赞的列表
	 */
	private List<SyCustomerFollowDecide> Dl;

	/**
	 * 评论列表
	 */
	private List<SyCustomerFollowReview> Rl;

	/**
	 * 附带的房源/客源
	 */
	private SySingleDemand Sd;

	/**
	 * 本地发送中的占位项，不来自服务器
	 */
	private boolean sending;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTy() {
		return Ty;
	}

	/**
	 * Expects the exact text "1" or "0". A value such as "01" matches neither.
	 */
	public void setTy(String ty) {
		Ty = ty;
	}

	public String getBid() {
		return Bid;
	}

	public String getBn() {
		return Bn;
	}

	public void setBn(String bn) {
		Bn = bn;
	}

	public String getBi() {
		return Bi;
	}

	public void setBi(String bi) {
		Bi = bi;
	}

	public Date getTm() {
		return Tm;
	}

	public void setTm(Date tm) {
		Tm = tm;
	}

	public String getCn() {
		return Cn;
	}

	public void setCn(String cn) {
		Cn = cn;
	}

	public List<String> getCp() {
		return Cp;
	}

	/**
	 * One list holds either local file paths or image addresses, so display code must accept both
	 * forms.
	 */
	public void setCp(List<String> cp) {
		Cp = cp;
	}

	public String getAd() {
		return Ad;
	}

	public int getDel() {
		return Del;
	}

	public int getPc() {
		return Pc;
	}

	/**
	 * Pc and Dl are set separately, and nothing here keeps Pc equal to the size of Dl, so update
	 * both together.
	 */
	public void setPc(int pc) {
		Pc = pc;
	}

	public List<SyCustomerFollowDecide> getDl() {
		return Dl;
	}

	public void setDl(List<SyCustomerFollowDecide> dl) {
		Dl = dl;
	}

	public List<SyCustomerFollowReview> getRl() {
		return Rl;
	}

	public SySingleDemand getSd() {
		return Sd;
	}

	public void setSd(SySingleDemand sd) {
		Sd = sd;
	}

	public boolean isSending() {
		return sending;
	}

	/**
	 * Defaults to false, so isSending reports a normal post unless this is called with true.
	 */
	public void setSending(boolean sending) {
		this.sending = sending;
	}
}
