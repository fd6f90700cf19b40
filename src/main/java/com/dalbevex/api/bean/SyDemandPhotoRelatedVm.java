/*
 * One photo already linked to a listing: its id, image address and photo type code Ty, all
 * read-only.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 房源已关联的图片
 */
public class SyDemandPhotoRelatedVm implements Serializable {

	private static final long serialVersionUID = -8440120644706041520L;

	private String Id;

	/**
	 * 图片地址
	 */
	private String Pic;

	/**
	 * 图片类型
	 */
	private int Ty;

	public String getId() {
		return Id;
	}

	public String getPic() {
		return Pic;
	}

	public int getTy() {
		return Ty;
	}
}
