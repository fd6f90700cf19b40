/*
 * Holds twelve values, ten Strings and two ints, Ss and Os, each behind a plain getter and setter;
 * the strings read null and the ints 0 until set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 经纪人考勤
 */
public class SyBrokerAttendance implements Serializable {

	private static final long serialVersionUID = 8443039523228070336L;

	private String Lr;
	private String Le;
	private String Ti;
	private String Da;
	private String Sti;
	private String Oti;
	private int Ss;
	private int Os;
	private String Oir;
	private String Oor;
	private String Csti;
	private String Coti;
	
	public String getLr() {
		return Lr;
	}

	public void setLr(String lr) {
		Lr = lr;
	}

	public String getLe() {
		return Le;
	}

	public void setLe(String le) {
		Le = le;
	}

	/**
	 * Accessors are not declared in field order: those for Oir and Oor sit after Le's and ahead of
	 * Ti's, so look members up by name.
	 */
	public String getOir() {
		return Oir;
	}

	public void setOir(String oir) {
		Oir = oir;
	}

	public String getOor() {
		return Oor;
	}

	public void setOor(String oor) {
		Oor = oor;
	}

	public String getTi() {
		return Ti;
	}

	public void setTi(String ti) {
		Ti = ti;
	}


	public String getDa() {
		return Da;
	}

	public void setDa(String da) {
		Da = da;
	}

	public String getSti() {
		return Sti;
	}

	public void setSti(String sti) {
		Sti = sti;
	}

	public String getOti() {
		return Oti;
	}

	public void setOti(String oti) {
		Oti = oti;
	}

	public int getSs() {
		return Ss;
	}

	public void setSs(int ss) {
		Ss = ss;
	}

	public int getOs() {
		return Os;
	}

	public void setOs(int os) {
		Os = os;
	}

	public String getCsti() {
		return Csti;
	}

	public void setCsti(String csti) {
		Csti = csti;
	}

	public String getCoti() {
		return Coti;
	}

	public void setCoti(String coti) {
		Coti = coti;
	}

	/**
	 * Static, so not a bean property; note its lower-case spelling differs from SyBroker's
	 * getSerialVersionUID.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
