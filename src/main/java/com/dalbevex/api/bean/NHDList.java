/*
 * Serializable holder of five String fields with plain accessors; each is null until set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class NHDList implements Serializable {

	/**
	 * No serialVersionUID is declared, so any member change alters the computed id and breaks
	 * older serialized data.
	 */
	private String Id;
	private String IId;
	private String Pic;
	private String Lg;
	private String Cn;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getIId() {
		return IId;
	}

	public void setIId(String iId) {
		IId = iId;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public String getLg() {
		return Lg;
	}

	public void setLg(String lg) {
		Lg = lg;
	}

	public String getCn() {
		return Cn;
	}

	public void setCn(String cn) {
		Cn = cn;
	}

}
