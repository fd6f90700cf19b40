/*
 * Holds one reply to a daily report, linked to that report by Rpid. When the reply answers an
 * earlier reply, Rid, Rnid and Rn identify that reply and its author. All fields are read-only.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 日报的回复
 */
public class SyDailyWorkReportReview implements Serializable {

	private static final long serialVersionUID = 6376949192422770645L;

	/** 回复Id */
	private String Id;
	/** 日报Id */
	private String Rpid;
	/** 回复内容 */
	private String Rc;
	/** 回复时间 */
	private Date Ct;
	/** 回复人Id */
	private String Cid;
	/** 回复人姓名 */
	private String Cna;
	/** 回复人头像 */
	private String Ci;
	/** 被回复的回复Id */
	private String Rid;
	/** 被回复人Id */
	private String Rnid;
	/** 被回复人姓名 */
	private String Rn;
	/** 能否删除，1 可以 */
	private int Del;

	public String getId() {
		return Id;
	}

	public String getRpid() {
		return Rpid;
	}

	public String getRc() {
		return Rc;
	}

	public Date getCt() {
		return Ct;
	}

	public String getCid() {
		return Cid;
	}

	public String getCna() {
		return Cna;
	}

	public String getCi() {
		return Ci;
	}

	public String getRid() {
		return Rid;
	}

	public String getRnid() {
		return Rnid;
	}

	public String getRn() {
		return Rn;
	}

	/**
	 * Works like Del on SyDailyWorkReport: only the value 1 allows deletion, and the default 0
	 * does not.
	 */
	public int getDel() {
		return Del;
	}
}
