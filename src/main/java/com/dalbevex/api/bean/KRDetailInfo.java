/*
 * Serializable holder of sixteen String, int and double fields, each with a plain getter and
 * setter. Numeric fields read 0 until set, so an unset value cannot be told apart from an explicit
 * 0.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 赠送代金券vm
 */
public class KRDetailInfo implements Serializable{

	/**
	 * With no declared serialVersionUID, any member change alters the computed id and breaks
	 * reading previously serialized instances.
	 */
	private String Id;
	private String PjId;
	private String C;//代金券所属公司编号
	private String IId;
	private String Ct;
	private String Ut;
	private int Os;
	/**
	 * Ia, Ifa and Ip are int here but String in QGListContentVm, so values need conversion to move
	 * between the two classes.
	 */
	private int Ia;
	private int Ifa;
	private int Ip;
	/**
	 * The only floating-point field, so it can hold fractional values that the int fields cannot.
	 */
	private double Pt;
	private int Ea;
	private int Fa;
	private int S;
	private String Ft;
	private String Re;
	
	public String getFt() {
		return Ft;
	}
	public void setFt(String ft) {
		Ft = ft;
	}
	public String getRe() {
		return Re;
	}
	public void setRe(String re) {
		Re = re;
	}
	public int getS() {
		return S;
	}
	public void setS(int s) {
		S = s;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getPjId() {
		return PjId;
	}
	public void setPjId(String pjId) {
		PjId = pjId;
	}
	public String getC() {
		return C;
	}
	public void setC(String c) {
		C = c;
	}
	public String getIId() {
		return IId;
	}
	public void setIId(String iId) {
		IId = iId;
	}
	public String getCt() {
		return Ct;
	}
	public void setCt(String ct) {
		Ct = ct;
	}
	public String getUt() {
		return Ut;
	}
	public void setUt(String ut) {
		Ut = ut;
	}
	public int getOs() {
		return Os;
	}
	public void setOs(int os) {
		Os = os;
	}
	public int getIa() {
		return Ia;
	}
	public void setIa(int ia) {
		Ia = ia;
	}
	public int getIfa() {
		return Ifa;
	}
	public void setIfa(int ifa) {
		Ifa = ifa;
	}
	public int getIp() {
		return Ip;
	}
	public void setIp(int ip) {
		Ip = ip;
	}
	public double getPt() {
		return Pt;
	}
	public void setPt(double pt) {
		Pt = pt;
	}
	public int getFa() {
		return Fa;
	}
	public void setFa(int fa) {
		Fa = fa;
	}
	public int getEa() {
		return Ea;
	}
	public void setEa(int ea) {
		Ea = ea;
	}


	
}
