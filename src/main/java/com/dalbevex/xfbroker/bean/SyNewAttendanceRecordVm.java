/*
 * Serializable pair of a title string and a list of SyAttendanceVm records; the list is stored and
 * returned by reference and may be null.
 */
package com.dalbevex.xfbroker.bean;

import java.io.Serializable;
import java.util.List;

public class SyNewAttendanceRecordVm implements Serializable {
	private static final long serialVersionUID = 44467686574272115L;

	private String Title;

	private List<SyAttendanceVm> Al;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public List<SyAttendanceVm> getAl() {
		return Al;
	}

	public void setAl(List<SyAttendanceVm> al) {
		Al = al;
	}

}
