/*
 * Holds four per-employee values whose accessor names differ from the fields: getId/setId use
 * EmployeeId, getTime/setTime use the String field Date, and getCount/setCount use Times.
 */
package com.dalbevex.xfbroker.bean;

public class SySpecificSubAttendanceStatVm {
	private String EmployeeId;// 员工id
	private String Date;// 时间
	private int AbnormalTime;// 异常次数
	private int Times;// 打卡次数

	public String getId() {
		return EmployeeId;
	}

	public void setId(String id) {
		this.EmployeeId = id;
	}

	public String getTime() {
		return Date;
	}

	public void setTime(String time) {
		this.Date = time;
	}

	public int getAbnormalTime() {
		return AbnormalTime;
	}

	public void setAbnormalTime(int abnormalTime) {
		this.AbnormalTime = abnormalTime;
	}

	public int getCount() {
		return Times;
	}

	public void setCount(int count) {
		this.Times = count;
	}

}
