/*
 * Serializable bean with a single boolean switch. It is false after the no-argument constructor
 * and is otherwise set by the one-argument constructor or the setter.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SyOpenYunTongXun implements Serializable {
	private static final long serialVersionUID = 5535567686574272115L;

	private boolean IsOpenYunTongXun;//云通讯

	public SyOpenYunTongXun(){}

	public SyOpenYunTongXun(boolean isOpenYunTongXun) {
		IsOpenYunTongXun = isOpenYunTongXun;
	}

	public boolean isIsOpenYunTongXun() {
		return IsOpenYunTongXun;
	}

	public void setIsOpenYunTongXun(boolean isOpenYunTongXun) {
		IsOpenYunTongXun = isOpenYunTongXun;
	}

}
