/*
 * Serializable set of seven int counters (Normal, BeLate, LeaveEarly, Lack, Absenteeism, Field,
 * Overtime), each with a plain getter and setter. Each counter starts at 0 when it is never set,
 * so a missing value reads the same as zero.
 */
package com.dalbevex.xfbroker.bean;

import java.io.Serializable;

public class SySubAttendanceStatLiteVm implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances compatible while the seven counters stay
	 * unchanged.
	 */
	private static final long serialVersionUID = 3335567686574272195L;
	private int Normal;
	private int BeLate;
	private int LeaveEarly;
	private int Lack;
	private int Absenteeism;
	private int Field;
	private int Overtime;

	public int getNormal() {
		return Normal;
	}

	public void setNormal(int normal) {
		this.Normal = normal;
	}

	public int getBeLate() {
		return BeLate;
	}

	public void setBeLate(int beLate) {
		this.BeLate = beLate;
	}

	public int getLeaveEarly() {
		return LeaveEarly;
	}

	public void setLeaveEarly(int leaveEarly) {
		this.LeaveEarly = leaveEarly;
	}

	public int getLack() {
		return Lack;
	}

	public void setLack(int lack) {
		this.Lack = lack;
	}

	public int getAbsenteeism() {
		return Absenteeism;
	}

	public void setAbsenteeism(int absenteeism) {
		this.Absenteeism = absenteeism;
	}

	public int getField() {
		return Field;
	}

	public void setField(int field) {
		this.Field = field;
	}

	public int getOvertime() {
		return Overtime;
	}

	public void setOvertime(int overtime) {
		this.Overtime = overtime;
	}

}
