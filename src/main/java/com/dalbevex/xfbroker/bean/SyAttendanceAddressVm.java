package com.dalbevex.xfbroker.bean;

import java.io.Serializable;

/**
 * An attendance address from the server: name (Na), latitude (La), longitude (Lo) and the punch
 * radius in metres (De).
 */
public class SyAttendanceAddressVm implements Serializable {
	private static final long serialVersionUID = 7755893614236010982L;
	private String Na;
	private double La;
	private double Lo;
	private int De;

	public String getNa() {
		return Na;
	}

	public void setNa(String na) {
		Na = na;
	}

	public double getLa() {
		return La;
	}

	public void setLa(double la) {
		La = la;
	}

	public double getLo() {
		return Lo;
	}

	public void setLo(double lo) {
		Lo = lo;
	}

	public int getDe() {
		return De;
	}

	public void setDe(int de) {
		De = de;
	}
}
