/*
 * Wraps a single image path string, Pic, with a getter and setter; it stays null until set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/***
 * app图片信息
 */
public class SyAppChatImgVm implements Serializable {
	
	private static final long serialVersionUID = -6329741251724928110L;

	//图片路径
	private String Pic;

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}
}
