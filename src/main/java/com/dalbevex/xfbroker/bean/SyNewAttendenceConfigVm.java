/*
 * Serializable holder of string, boolean and int values and three lists (Integer,
 * SyAttendanceAddressVm and SyAttendanceTimeVm), plus a further SyAttendanceVm list. All are
 * exposed through plain accessors that store and return references unchanged.
 */
package com.dalbevex.xfbroker.bean;

import java.io.Serializable;
import java.util.List;

public class SyNewAttendenceConfigVm implements Serializable {
	private static final long serialVersionUID = 3335567686574272115L;
	private String Na;
	private boolean On;
	/**
	 * Holds boxed Integers, so elements may be null and need unboxing with care.
	 */
	private List<Integer> Ad;
	private List<SyAttendanceAddressVm> Aa;
	private List<SyAttendanceTimeVm> At;
	private int Type;

	private String Ap;
	private String Ac;
	/**
	 * Reuses the SyAttendanceVm record type, so this nests the full record structure inside the
	 * configuration.
	 */
	private List<SyAttendanceVm> Rl;

	public String getNa() {
		return Na;
	}

	public void setNa(String na) {
		Na = na;
	}

	public boolean isOn() {
		return On;
	}

	public void setOn(boolean on) {
		On = on;
	}

	public List<Integer> getAd() {
		return Ad;
	}

	public void setAd(List<Integer> ad) {
		Ad = ad;
	}

	public List<SyAttendanceAddressVm> getAa() {
		return Aa;
	}

	public void setAa(List<SyAttendanceAddressVm> aa) {
		Aa = aa;
	}

	public List<SyAttendanceTimeVm> getAt() {
		return At;
	}

	public void setAt(List<SyAttendanceTimeVm> at) {
		At = at;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getAp() {
		return Ap;
	}

	public void setAp(String ap) {
		Ap = ap;
	}

	public String getAc() {
		return Ac;
	}

	public void setAc(String ac) {
		Ac = ac;
	}

	public List<SyAttendanceVm> getRl() {
		return Rl;
	}

	public void setRl(List<SyAttendanceVm> rl) {
		Rl = rl;
	}

}
