package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 城市及其二级区域
 */
public class SyCityVm implements Serializable {

	private static final long serialVersionUID = -7715386542105866640L;

	private String Id;

	/**
	 * 名称
	 */
	private String Name;

	/**
	 * 值
	 */
	private int Value;

	/**
	 * 二级区域
	 */
	private List<SySecondAreaVm> SecondAreas;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getValue() {
		return Value;
	}

	public List<SySecondAreaVm> getSecondAreas() {
		return SecondAreas;
	}

	public void setSecondAreas(List<SySecondAreaVm> secondAreas) {
		SecondAreas = secondAreas;
	}

	/**
	 * Two cities with the same Id are the same city, so the recent-city list keeps one of them.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		SyCityVm other = (SyCityVm) obj;
		return Id == null ? other.Id == null : Id.equals(other.Id);
	}

	@Override
	public int hashCode() {
		return Id == null ? 0 : Id.hashCode();
	}
}
