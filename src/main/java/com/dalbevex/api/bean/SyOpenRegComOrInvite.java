/*
 * Serializable bundle of three feature switches: group access, invitation-code registration and
 * mobile verification-code registration. They are filled either all at once by the three-argument
 * constructor or one at a time through the setters.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 是否开通企管和是否开通邀请码权限
 */
public class SyOpenRegComOrInvite implements Serializable{
	private static final long serialVersionUID = 3035567686574272115L;

	private boolean IsOpenRegCom;//是否是集团
	private boolean IsOpenInvite;//是否开通邀请码注册
	private boolean IsMobileValidCode;//是否开通手机验证码注册

	/**
	 * The empty constructor leaves all three switches false.
	 */
	public SyOpenRegComOrInvite(){}

	/**
	 * Arguments go in field order, so swapping two of them silently sets the wrong switches.
	 */
	public SyOpenRegComOrInvite(boolean isOpenRegCom, boolean isOpenInvite, boolean isMobileValidCode) {
		IsOpenRegCom = isOpenRegCom;
		IsOpenInvite = isOpenInvite;
		IsMobileValidCode = isMobileValidCode;
	}

	public boolean isIsOpenRegCom() {
		return IsOpenRegCom;
	}
	public void setIsOpenRegCom(boolean isOpenRegCom) {
		IsOpenRegCom = isOpenRegCom;
	}
	public boolean isIsOpenInvite() {
		return IsOpenInvite;
	}
	public void setIsOpenInvite(boolean isOpenInvite) {
		IsOpenInvite = isOpenInvite;
	}

	public boolean isIsMobileValidCode() {
		return IsMobileValidCode;
	}

	public void setIsMobileValidCode(boolean isMobileValidCode) {
		IsMobileValidCode = isMobileValidCode;
	}
}
