/*
 * Serializable holder of six String fields with plain accessors; unset fields are null.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding or
 * removing a member then makes older serialized instances unreadable.
 */
public class HTPList implements Serializable{
	private String Id;
	private String JG;
	private String HX;
	private String HXFB;
	private String MS;
	private String Pic;
	public String getHXFB() {
		return HXFB;
	}
	public void setHXFB(String hXFB) {
		HXFB = hXFB;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getJG() {
		return JG;
	}
	public void setJG(String jG) {
		JG = jG;
	}
	public String getHX() {
		return HX;
	}
	public void setHX(String hX) {
		HX = hX;
	}
	public String getMS() {
		return MS;
	}
	public void setMS(String mS) {
		MS = mS;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	
	
	
}
