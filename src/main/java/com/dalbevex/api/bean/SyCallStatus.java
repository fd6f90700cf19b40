/*
 * Wraps a single boolean call state that the no-argument constructor leaves false; the is/set pair
 * exposes it as the bean property callStatus while the field is CallStatus.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SyCallStatus implements Serializable {

	private static final long serialVersionUID = 5531567686574272115L;

	private boolean CallStatus;

	public SyCallStatus() {
	}

	public SyCallStatus(boolean callStatus) {
		this.CallStatus = callStatus;
	}

	// ======================= 属性访问方法 ==========================

	public boolean isCallStatus() {
		return CallStatus;
	}

	public void setCallStatus(boolean callStatus) {
		CallStatus = callStatus;
	}

}
