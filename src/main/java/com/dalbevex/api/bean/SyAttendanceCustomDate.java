/*
 * Pairs a Date Dd with a boolean Ds; unlike its neighbours it does not implement Serializable.
 */
package com.dalbevex.api.bean;

import java.util.Date;

public class SyAttendanceCustomDate {
	private Date Dd;
	private boolean Ds;
	
	public Date getDd() {
		return Dd;
	}
	public void setDd(Date dd) {
		Dd = dd;
	}
	public boolean isDs() {
		return Ds;
	}
	public void setDs(boolean ds) {
		Ds = ds;
	}
}
