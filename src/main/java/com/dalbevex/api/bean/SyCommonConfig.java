/*
 * Groups app-wide settings: a registration status object, a string, an attendance flag with its
 * config, and two boolean switches, all behind plain accessors. Booleans default to false and
 * objects to null until set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SyCommonConfig implements Serializable {

	private static final long serialVersionUID = 8203186425351540579L;
	private RegCompanyStatusVm RegCompanyStatus;
	/**
	 * 测试版本控制，测试域名控制
	 */
	private String Distinct;
	/*
	 * 是否有考勤任务
	 */
	private boolean IsAttendanceTask;
	/**
	 * 考勤配置
	 */
	private SyAttendenceConfig SyAttendenceConfig;

	// 是否开启云同讯
	private boolean IsOpenYunTongXun;

	// 是否支持阿里云短信通讯
	private boolean IsAliyun;

	public RegCompanyStatusVm getRegCompanyStatus() {
		return RegCompanyStatus;
	}

	public void setRegCompanyStatus(RegCompanyStatusVm regCompanyStatus) {
		RegCompanyStatus = regCompanyStatus;
	}

	public String getDistinct() {
		return Distinct;
	}

	public void setDistinct(String distinct) {
		Distinct = distinct;
	}

	/**
	 * Named isIsAttendanceTask so that the bean property is isAttendanceTask; renaming this
	 * accessor changes the property name that bean-based tools see.
	 */
	public boolean isIsAttendanceTask() {
		return IsAttendanceTask;
	}

	public void setIsAttendanceTask(boolean isAttendanceTask) {
		IsAttendanceTask = isAttendanceTask;
	}

	public SyAttendenceConfig getSyAttendenceConfig() {
		return SyAttendenceConfig;
	}

	public void setSyAttendenceConfig(SyAttendenceConfig syAttendenceConfig) {
		SyAttendenceConfig = syAttendenceConfig;
	}

	public boolean isIsOpenYunTongXun() {
		return IsOpenYunTongXun;
	}

	public void setIsOpenYunTongXun(boolean isOpenYunTongXun) {
		IsOpenYunTongXun = isOpenYunTongXun;
	}

	/**
	 * Unlike the other two booleans, these accessors drop the Is prefix, so the bean property is
	 * aliyun while the field is IsAliyun.
	 */
	public boolean isAliyun() {
		return IsAliyun;
	}

	public void setAliyun(boolean aliyun) {
		IsAliyun = aliyun;
	}

}
