/*
 * Holds three strings, id, photoUrl and photoUrlS, each null until its setter runs.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/***
 * app个人名片信息
 */
public class SyAppPersonCardVm implements Serializable {

	private static final long serialVersionUID = -6329111251724928110L;

	/**
	 * Field and setter parameter names match here, so setters assign through "this."; without it
	 * the parameter would only reassign itself.
	 */
	private String id;
	
	//个人名片分享短链接
	private String photoUrlS;

	//个人名片
	private String photoUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhotoUrlS() {
		return photoUrlS;
	}

	public void setPhotoUrlS(String photoUrlS) {
		this.photoUrlS = photoUrlS;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
