/*
 * Serializable holder of four string values, each stored and returned through matching accessors
 * with no parsing or validation.
 */
package com.dalbevex.xfbroker.bean;

import java.io.Serializable;

public class SyAttendanceTimeVm implements Serializable {
	 /**
	  * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	  * compatible.
	  */
	 private static final long serialVersionUID = 2225567686574272115L;
	 private String Tw;
	 private String Twe;
	 private String Ow;
	 private String Owl;
	public String getTw() {
		return Tw;
	}
	public void setTw(String tw) {
		Tw = tw;
	}
	public String getTwe() {
		return Twe;
	}
	public void setTwe(String twe) {
		Twe = twe;
	}
	public String getOw() {
		return Ow;
	}
	public void setOw(String ow) {
		Ow = ow;
	}
	public String getOwl() {
		return Owl;
	}
	public void setOwl(String owl) {
		Owl = owl;
	}
	 
}
