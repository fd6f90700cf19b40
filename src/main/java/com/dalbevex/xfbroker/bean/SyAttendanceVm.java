/*
 * Serializable record made of Date, numeric, string and boolean values, plus a LocationInfo and a
 * list of SyAttendanceAddressVm. All of them are exposed through plain getters and setters with no
 * logic. References passed to setters are stored as given and handed back by the getters, so
 * callers share the same objects.
 */
package com.dalbevex.xfbroker.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SyAttendanceVm implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized records compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 77567686574272115L;
	private Date Pt;
	private Date Tw;
	private Date Ow;
	private Date Twe;
	private Date Owl;
	/**
	 * Primitive fields default to 0, 0.0 or false when never set, so these getters cannot signal a
	 * missing value the way the Date and String fields can with null.
	 */
	private int Tp;
	private String Ta;
	private double La;
	private double Lo;
	private int Stu;

	private Date Ad;
	private String Re;
	private int At;
	private String Pic;
	private int De;
	private boolean Cp;

	private LocationInfo Location;
	/**
	 * The list is kept by reference; changing the list returned by getAa changes this record's
	 * state.
	 */
	private List<SyAttendanceAddressVm> Aa;
	/**
	 * Type and Id share one declaration line; their accessors sit apart, with the Id pair first
	 * and the Type pair last.
	 */
	private int Type;private String Id;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public Date getPt() {
		return Pt;
	}
	public void setPt(Date pt) {
		Pt = pt;
	}
	public Date getTw() {
		return Tw;
	}
	public void setTw(Date tw) {
		Tw = tw;
	}
	public Date getOw() {
		return Ow;
	}
	public void setOw(Date ow) {
		Ow = ow;
	}
	public Date getTwe() {
		return Twe;
	}
	public void setTwe(Date twe) {
		Twe = twe;
	}
	public Date getOwl() {
		return Owl;
	}
	public void setOwl(Date owl) {
		Owl = owl;
	}
	public int getTp() {
		return Tp;
	}
	public void setTp(int tp) {
		Tp = tp;
	}
	public String getTa() {
		return Ta;
	}
	public void setTa(String ta) {
		Ta = ta;
	}
	public double getLa() {
		return La;
	}
	public void setLa(double la) {
		La = la;
	}
	public double getLo() {
		return Lo;
	}
	public void setLo(double lo) {
		Lo = lo;
	}
	public int getStu() {
		return Stu;
	}
	public void setStu(int stu) {
		Stu = stu;
	}
	public Date getAd() {
		return Ad;
	}
	public void setAd(Date ad) {
		Ad = ad;
	}
	public String getRe() {
		return Re;
	}
	public void setRe(String re) {
		Re = re;
	}
	public int getAt() {
		return At;
	}
	public void setAt(int at) {
		At = at;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public int getDe() {
		return De;
	}
	public void setDe(int de) {
		De = de;
	}
	public boolean isCp() {
		return Cp;
	}
	public void setCp(boolean cp) {
		Cp = cp;
	}
	public LocationInfo getLocation() {
		return Location;
	}
	public void setLocation(LocationInfo location) {
		Location = location;
	}
	public List<SyAttendanceAddressVm> getAa() {
		return Aa;
	}
	public void setAa(List<SyAttendanceAddressVm> aa) {
		Aa = aa;
	}public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}

}
