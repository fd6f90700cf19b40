/*
 * Holds one follow-up record with text fields, a time, two coordinates, nested reviews and
 * decisions, a linked SySingleDemand and a sending flag. The accessors only store and return
 * values, and all numbers default to zero and all objects to null until set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SyCustomerFollow implements Serializable{
	/**
	 * Serializing this object also serializes its review and decision lists and the
	 * SySingleDemand; each must itself be serializable when non-null, or writing fails with
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 7911174623028011057L;
	/**
	 * 跟进编号
	 */
	private String Id;
	/**
	 * 客源编号
	 */
	private String Bid;
	/**
	 * 客源名称
	 */
	private String Bn;
	/**
	 * 客源信息
	 */
	private String Bi;
	/**
	 * 地址
	 */
	private String Ad;
	/**
	 * 跟进时间
	 */
	private Date Tm;
	/**
	 * 客户名称
	 */
	private String Cn;
	/**
	 * Holds a list of strings, null until setCp is called.
	 */
	private List<String> Cp;
	/**
	 * 跟进方式索引
	 */
	private int Tyi;
	/**
	 * 跟进方式
	 */
	private String Ty;
	/**
	 * 是否预约
	 */
	private int Bs;
	/**
	 * 预约人
	 */
	private String Bsy; 
	/**
	 * 跟进去向索引
	 */
	private int Fd;
	/**
	 * 跟进级别索引
	 */
	private int Fr;
	/**
	 * 跟进点评列表
	 */
	private List<SyCustomerFollowReview> Rl;
	/**
	 * 客户决策列表
	 */
	private List<SyCustomerFollowDecide> Dl;
	/**
	 * 是否已删除
	 */
	private int Del;
	
	/**
	 * Lat and Lon are doubles that default to 0.0, so an unset pair cannot be told apart from a
	 * stored 0.0, 0.0.
	 */
	private double Lat;
	private double Lon;


	/**
	 * 是否正在发送中
	 */
	private boolean sending;
	
	/**
	 * 客源信息
	 */
	private SySingleDemand Sd;
	
	
	/**
	 * 跟进方式
	 */
	private String Fw;








	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getBid() {
		return Bid;
	}

	public void setBid(String bid) {
		Bid = bid;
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

	public void setCp(List<String> cp) {
		Cp = cp;
	}

	/**
	 * Tyi is an int and Ty is a string, kept separately; setting one does not update the other.
	 */
	public int getTyi() {
		return Tyi;
	}

	public void setTyi(int tyi) {
		Tyi = tyi;
	}

	public String getTy() {
		return Ty;
	}

	public void setTy(String ty) {
		Ty = ty;
	}

	public int getBs() {
		return Bs;
	}

	public void setBs(int bs) {
		Bs = bs;
	}

	public String getBsy() {
		return Bsy;
	}

	public void setBsy(String bsy) {
		Bsy = bsy;
	}

	public int getFd() {
		return Fd;
	}

	public void setFd(int fd) {
		Fd = fd;
	}

	public int getFr() {
		return Fr;
	}

	public void setFr(int fr) {
		Fr = fr;
	}

	public List<SyCustomerFollowReview> getRl() {
		return Rl;
	}

	public void setRl(List<SyCustomerFollowReview> rl) {
		Rl = rl;
	}

	public List<SyCustomerFollowDecide> getDl() {
		return Dl;
	}

	public void setDl(List<SyCustomerFollowDecide> dl) {
		Dl = dl;
	}

	public int getDel() {
		return Del;
	}

	public void setDel(int del) {
		Del = del;
	}

	public double getLat() {
		return Lat;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public double getLon() {
		return Lon;
	}

	public void setLon(double lon) {
		Lon = lon;
	}

	public String getAd() {
		return Ad;
	}

	public void setAd(String ad) {
		Ad = ad;
	}

	/**
	 * The sending flag is an ordinary field, not transient, so it is written out with the rest
	 * when the object is serialized.
	 */
	public boolean isSending() {
		return sending;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}

	public SySingleDemand getSd() {
		return Sd;
	}

	public void setSd(SySingleDemand sd) {
		Sd = sd;
	}

	/**
	 * Fw is a separate string from Ty, and neither accessor pair reads or writes the other's
	 * field.
	 */
	public String getFw() {
		return Fw;
	}

	public void setFw(String fw) {
		Fw = fw;
	}
	
	
}
