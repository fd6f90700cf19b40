/*
 * Editable mortgage data for a deal: bank, term, commercial and housing fund loan amounts, bank
 * contact and phone, document completeness and a remark, each with a getter and a setter.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 交易按揭（售后）信息
 */
public class SyEditAfterSaleVm implements Serializable {

	private static final long serialVersionUID = 570960376946669523L;

	/**
	 * 按揭银行
	 */
	private Integer Ba;

	/**
	 * 按揭年限
	 */
	private Integer Lim;

	/**
	 * 商业贷款（万）
	 */
	private String Lamt;

	/**
	 * 公积金贷款（万）
	 */
	private String Famt;

	/**
	 * 银行对接人
	 */
	private String Dkna;

	/**
	 * 对接人电话
	 */
	private String Dkte;

	/**
	 * 资料是否收齐，null 为未填
	 */
	private Boolean Dct;

	/**
	 * 备注
	 */
	private String Re;

	/**
	 * Ba and Lim are boxed Integer, so an unset bank or term stays null instead of 0. Unbox them
	 * only after a null check.
	 */
	public Integer getBa() {
		return Ba;
	}

	public void setBa(Integer ba) {
		Ba = ba;
	}

	public Integer getLim() {
		return Lim;
	}

	public void setLim(Integer lim) {
		Lim = lim;
	}

	/**
	 * The loan amounts are kept as text and must be parsed before any arithmetic.
	 */
	public String getLamt() {
		return Lamt;
	}

	public void setLamt(String lamt) {
		Lamt = lamt;
	}

	public String getFamt() {
		return Famt;
	}

	public void setFamt(String famt) {
		Famt = famt;
	}

	public String getDkna() {
		return Dkna;
	}

	public void setDkna(String dkna) {
		Dkna = dkna;
	}

	public String getDkte() {
		return Dkte;
	}

	public void setDkte(String dkte) {
		Dkte = dkte;
	}

	/**
	 * Returns a three-state Boolean: true, false, or null when not filled. Using the result
	 * directly in a condition throws when it is null.
	 */
	public Boolean isDct() {
		return Dct;
	}

	public void setDct(Boolean dct) {
		Dct = dct;
	}

	public String getRe() {
		return Re;
	}

	public void setRe(String re) {
		Re = re;
	}
}
