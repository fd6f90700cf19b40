package com.dalbevex.xfbroker.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * The attendance status of one day, used to mark the calendar.
 */
public class SyAttendanceDateVm implements Serializable {
	private static final long serialVersionUID = -1873309530185327706L;
	private Date Date;
	private int Status;

	public Date getDate() {
		return Date;
	}

	public void setDate(Date date) {
		Date = date;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}
}
