/*
 * Serializable holder of three boolean flags with plain accessors; each reads false until set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class RegCompanyStatusVm implements Serializable {
	
	
	private static final long serialVersionUID = 2203186425351540579L;
	private boolean IsOpenRegCom;
	private boolean IsOpenInvite;
	private boolean IsMobileValidCode;
	/**
	 * The getters read isIsOpenRegCom and so on because the bean convention adds "is" to a field
	 * name that already starts with Is.
	 */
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
