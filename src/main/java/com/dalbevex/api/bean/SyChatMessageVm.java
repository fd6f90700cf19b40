/*
 * Carries one chat message between two parties, with text, optional URL attachments, a send time,
 * an int read flag and a send status; the three status constants are the only status values the
 * class itself defines.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 即时消息类
 */
public class SyChatMessageVm implements Serializable {
	private static final long serialVersionUID = -370185851531935518L;
	
	/**
	 * 消息状态-成功
	 */
	public static final int Status_SendSuccess = 0;
	
	/**
	 * 消息状态-失败
	 */
	public static final int Status_SendFail = 1;
	
	/**
	 * 消息状态-正在发送
	 */
	public static final int Status_Sendding = -1;
	
	/**
	 * 消息编号
	 */
	private String Id;
	/**
	 * 发送者编号
	 */
	private String Se;
	/**
	 * 接收者编号
	 */
	private String Re;
	/**
	 * 文本内容
	 */
	private String Con;
	/**
	 * URL类型数据
	 */
	private List<SyUrlDataVm> Cdata;
	/**
	 * 消息发送时间
	 */
	private Date St;
	/**
	 * 消息读取状态
	 */
	private int Isr;
	
	/**
	 * 发送状态
	 */
	private int Status = Status_SendSuccess;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getSe() {
		return Se;
	}

	public void setSe(String se) {
		Se = se;
	}

	public String getRe() {
		return Re;
	}

	public void setRe(String re) {
		Re = re;
	}

	public String getCon() {
		return Con;
	}

	public void setCon(String con) {
		Con = con;
	}

	public List<SyUrlDataVm> getCdata() {
		// Returns null until setCdata runs, so readers must handle a missing list as well as an
		// empty one.
		return Cdata;
	}

	public void setCdata(List<SyUrlDataVm> cdata) {
		Cdata = cdata;
	}
	
	public Date getSt() {
		return St;
	}

	public void setSt(Date st) {
		St = st;
	}

	public int getIsr() {
		return Isr;
	}

	public void setIsr(int isr) {
		Isr = isr;
	}

	public int getStatus() {
		// Defaults to Status_SendSuccess (0), so a message built without setStatus reads as sent;
		// setStatus accepts any int without checking it against the three constants.
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}
}
