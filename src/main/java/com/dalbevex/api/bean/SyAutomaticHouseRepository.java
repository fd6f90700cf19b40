package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 小区/楼盘（联想搜索的结果）
 */
public class SyAutomaticHouseRepository implements Serializable {

	private static final long serialVersionUID = 6931180734207419185L;

	/** 小区Id */
	private String Id;
	/** 小区名称 */
	private String Pn;
	/** 纬度 */
	private double Lat;
	/** 经度 */
	private double Lon;
	/** 栋座 */
	private List<String> Sub;
	/** 所属城市Id（选中时在本地记录） */
	private String Cid;

	public String getId() {
		return Id;
	}

	public String getPn() {
		return Pn;
	}

	public double getLat() {
		return Lat;
	}

	public double getLon() {
		return Lon;
	}

	public List<String> getSub() {
		return Sub;
	}

	public String getCid() {
		return Cid;
	}

	public void setCid(String cid) {
		Cid = cid;
	}

	/**
	 * Two entries with the same Id are the same place, so the recent lists keep one of them.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		SyAutomaticHouseRepository other = (SyAutomaticHouseRepository) obj;
		return Id == null ? other.Id == null : Id.equals(other.Id);
	}

	@Override
	public int hashCode() {
		return Id == null ? 0 : Id.hashCode();
	}
}
