/*
 * Serializable holder of one int, papr, which reads 0 until set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class RenZhengVm implements Serializable {

	private int papr;

	public int getPapr() {
		return papr;
	}

	public void setPapr(int papr) {
		this.papr = papr;
	}

	
	
}
