package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录联系人Vm
 */
public class SyAddressBook implements Serializable {

	private static final long serialVersionUID = -7185391567550993484L;

	private String Id;

	private String Na;

	private String Fsp;

	private String Sp;

	private String Icon;

	private List<String> Dep;

	private List<String> Ro;

	private int WgRo;
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getNa() {
		return Na;
	}

	public void setNa(String na) {
		Na = na;
	}

	public String getFsp() {
		return Fsp;
	}

	public void setFsp(String fsp) {
		Fsp = fsp;
	}

	public String getSp() {
		return Sp;
	}

	public void setSp(String sp) {
		Sp = sp;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public List<String> getDep() {
		return Dep;
	}

	public void setDep(List<String> dep) {
		Dep = dep;
	}

	public List<String> getRo() {
		return Ro;
	}

	public void setRo(List<String> ro) {
		Ro = ro;
	}

	public int getWgRo() {
		return WgRo;
	}

	public void setWgRo(int wgRo) {
		WgRo = wgRo;
	}

	/**
	 * Only Id and Na are compared, so entries that differ only in the other fields count as equal.
	 * Null fields are equal only to null. hashCode uses the same two fields, so equal entries
	 * share a hash code.
	 */
	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + ((Id == null) ? 0 : Id.hashCode());
		result = 31 * result + ((Na == null) ? 0 : Na.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a subclass instance is never equal to this class.
		if (getClass() != obj.getClass())
			return false;
		SyAddressBook other = (SyAddressBook) obj;
		if (Id == null) {
			if (other.Id != null)
				return false;
		} else if (!Id.equals(other.Id))
			return false;
		if (Na == null) {
			if (other.Na != null)
				return false;
		} else if (!Na.equals(other.Na))
			return false;
		return true;
	}
	
}
