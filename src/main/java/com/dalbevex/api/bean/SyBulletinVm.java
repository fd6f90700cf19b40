/*
 * Flat record of ten fields, seven Strings, two Dates (Cti and Uti) and a long Bc, each with a
 * plain getter and setter.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 公告实体
 */
public class SyBulletinVm implements Serializable {

	private static final long serialVersionUID = -7147523856947177940L;

	private String Id;
	
	private String Ti;
	
	private String Abs;
	
	private String Con;
	
	private String Cna;
	
	private String Una;
	
	/**
	 * Cti and Uti are returned as the stored Date objects, so mutating a returned date changes
	 * this record.
	 */
	private Date Cti;
	
	private Date Uti;
	
	private String De;
	
	/**
	 * Bc is a long, unlike the int fields of the neighbouring beans, and reads 0 until set.
	 */
	private long Bc;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTi() {
		return Ti;
	}

	public void setTi(String ti) {
		Ti = ti;
	}

	public String getAbs() {
		return Abs;
	}

	public void setAbs(String abs) {
		Abs = abs;
	}

	public String getCon() {
		return Con;
	}

	public void setCon(String con) {
		Con = con;
	}

	public String getCna() {
		return Cna;
	}

	public void setCna(String cna) {
		Cna = cna;
	}

	public String getUna() {
		return Una;
	}

	public void setUna(String una) {
		Una = una;
	}

	public Date getCti() {
		return Cti;
	}

	public void setCti(Date cti) {
		Cti = cti;
	}

	public Date getUti() {
		return Uti;
	}

	public void setUti(Date uti) {
		Uti = uti;
	}

	public String getDe() {
		return De;
	}

	public void setDe(String de) {
		De = de;
	}

	public long getBc() {
		return Bc;
	}

	public void setBc(long bc) {
		Bc = bc;
	}
}
