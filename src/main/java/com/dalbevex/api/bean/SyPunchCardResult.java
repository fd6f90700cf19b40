/*
 * Serializable result pair of an int Re and a String Ti, both stored and returned unchanged. Re
 * reads 0 until it is set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SyPunchCardResult implements Serializable {
	private static final long serialVersionUID = -2718815369051535338L;

	private int              Re;
	private String           Ti;
	public int getRe() {
		return Re;
	}
	public void setRe(int re) {
		Re = re;
	}
	public String getTi() {
		return Ti;
	}
	public void setTi(String ti) {
		Ti = ti;
	}
	
	

}
