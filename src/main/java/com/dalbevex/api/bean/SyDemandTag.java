/*
 * A tag on a listing or demand: a style code from 1 to 8 plus the label text.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 房源/客源标签
 */
public class SyDemandTag implements Serializable {

	private static final long serialVersionUID = -9102492594311803292L;

	/**
	 * 标签样式编号（1 到 8）
	 */
	private int Code;

	/**
	 * The label shown inside the tag.
	 */
	private String Text;

	public int getCode() {
		return Code;
	}

	public String getText() {
		return Text;
	}
}
