package com.dalbevex.xfbroker.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A phone contact or call-log entry offered for import; time is set only for call-log entries.
 */
public class ContactsInfo implements Serializable {
	private static final long serialVersionUID = 5512398610245771436L;
	private String name;
	private String phone;
	private Date time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
}
