/*
 * Flat record of twelve values: an In-prefixed group with CallerNum, an Out-prefixed group with
 * CalledNum, plus Result, CalledType, StartTime and EndTime. It is filled either field by field
 * through setters or all at once through the twelve-argument constructor.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

public class SyCallCenterRecordVm implements Serializable {

	private static final long serialVersionUID = 7074211480641597866L;
	
	private String CallerNum;

	private String InName;

	/**
	 * InType is an int while the matching OutType is a String, so the two cannot be compared
	 * directly.
	 */
	private int InType;

	private boolean InIsDelete;

	private String CalledNum;

	private String OutName;
	
	private String OutType;
	
	private boolean OutIsDelete;

	private int Result;

	private Date StartTime;

	private Date EndTime;

	private int CalledType;

	/**
	 * Needed because the twelve-argument constructor removes the implicit no-argument one.
	 */
	public SyCallCenterRecordVm() {
		super();
	}

	/**
	 * Arguments are positional and follow the field order; five are Strings, so swapping callerNum
	 * and inName still compiles and stores each value in the other field.
	 */
	public SyCallCenterRecordVm(String callerNum, String inName, int inType, boolean inIsDelete, String calledNum,
			String outName, String outType, boolean outIsDelete, int result, Date startTime, Date endTime,
			int calledType) {
		super();
		// Each value is stored exactly as given, with no checks, so null Strings and Dates stay
		// null.
		CallerNum = callerNum;
		InName = inName;
		InType = inType;
		InIsDelete = inIsDelete;
		CalledNum = calledNum;
		OutName = outName;
		OutType = outType;
		OutIsDelete = outIsDelete;
		Result = result;
		StartTime = startTime;
		EndTime = endTime;
		CalledType = calledType;
	}
	
	public String getCallerNum() {
		return CallerNum;
	}

	public void setCallerNum(String callerNum) {
		CallerNum = callerNum;
	}

	public String getInName() {
		return InName;
	}

	public void setInName(String inName) {
		InName = inName;
	}

	public int getInType() {
		return InType;
	}

	public void setInType(int inType) {
		InType = inType;
	}

	public boolean isInIsDelete() {
		return InIsDelete;
	}

	public void setInIsDelete(boolean inIsDelete) {
		InIsDelete = inIsDelete;
	}

	public String getCalledNum() {
		return CalledNum;
	}

	public void setCalledNum(String calledNum) {
		CalledNum = calledNum;
	}

	public String getOutName() {
		return OutName;
	}

	public void setOutName(String outName) {
		OutName = outName;
	}

	public String getOutType() {
		return OutType;
	}

	public void setOutType(String outType) {
		OutType = outType;
	}

	public boolean isOutIsDelete() {
		return OutIsDelete;
	}

	public void setOutIsDelete(boolean outIsDelete) {
		OutIsDelete = outIsDelete;
	}

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

	/**
	 * StartTime and EndTime are separate Dates returned as stored; this class never compares them
	 * with each other.
	 */
	public Date getStartTime() {
		return StartTime;
	}

	public void setStartTime(Date startTime) {
		StartTime = startTime;
	}

	public Date getEndTime() {
		return EndTime;
	}

	public void setEndTime(Date endTime) {
		EndTime = endTime;
	}

	public int getCalledType() {
		return CalledType;
	}

	public void setCalledType(int calledType) {
		CalledType = calledType;
	}
}
