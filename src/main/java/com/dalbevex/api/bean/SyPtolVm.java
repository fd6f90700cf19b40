/*
 * Serializable summary of three Double totals. Because they are boxed, each is null until set
 * rather than 0.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 行程的概况信息
 */
public class SyPtolVm implements Serializable{
	private Double Ssl ;//推荐
	private Double Szc ;//现金金额
	private Double Stol ;//带看总量
	public Double getSsl() {
		return Ssl;
	}
	public void setSsl(Double ssl) {
		Ssl = ssl;
	}
	public Double getSzc() {
		return Szc;
	}
	public void setSzc(Double szc) {
		Szc = szc;
	}
	public Double getStol() {
		return Stol;
	}
	public void setStol(Double stol) {
		Stol = stol;
	}

	
}
