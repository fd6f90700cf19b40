/*
 * Holds one daily work report: author, time, text, images, target group, likes, replies, a delete
 * flag and a local sending flag. Only the like count Pc and the like list Dl can be changed after
 * the object exists, and the two are set separately. Every other field has only a getter.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 日报
 */
public class SyDailyWorkReport implements Serializable {

	/**
	 * Kept fixed so that serialized reports still load after fields change. Changing it makes
	 * previously serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 2789158606137156640L;

	/** 日报Id */
	private String Id;
	/** 发布人Id */
	private String Bid;
	/** 发布人姓名 */
	private String Bn;
	/** 发布人头像 */
	private String Bi;
	/** 发布时间 */
	private Date Tm;
	/** 内容 */
	private String Cn;
	/** 图片 */
	private List<String> Cp;
	/** 发布到的群 */
	private String Sn;
	/** 赞的人数 */
	private int Pc;
	/** 赞的人 */
	private List<SyCustomerFollowDecide> Dl;
	/** 回复 */
	private List<SyDailyWorkReportReview> Rl;
	/** 能否删除，1 可以 */
	private int Del;
	/** 正在发送（本地发送中的日报） */
	private boolean sending;

	public String getId() {
		return Id;
	}

	public String getBid() {
		return Bid;
	}

	public String getBn() {
		return Bn;
	}

	public String getBi() {
		return Bi;
	}

	public Date getTm() {
		return Tm;
	}

	public String getCn() {
		return Cn;
	}

	public List<String> getCp() {
		return Cp;
	}

	public String getSn() {
		return Sn;
	}

	public int getPc() {
		return Pc;
	}

	public void setPc(int pc) {
		Pc = pc;
	}

	public List<SyCustomerFollowDecide> getDl() {
		return Dl;
	}

	public void setDl(List<SyCustomerFollowDecide> dl) {
		Dl = dl;
	}

	public List<SyDailyWorkReportReview> getRl() {
		return Rl;
	}

	public int getDel() {
		return Del;
	}

	public boolean isSending() {
		return sending;
	}
}
