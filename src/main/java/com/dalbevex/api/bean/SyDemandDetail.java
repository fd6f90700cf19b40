/*
 * Carries the full detail of a listing or client demand. It holds headline price and area kept as
 * text, two content lists laid out one or two items per row, tags, coordinates and counts of
 * related listings. It also holds the nested follow-ups, photos, price-trend images, brokers,
 * owners and share data. Most fields are read-only. If, Dl, Vf, Pic, Cpi and Db have setters, so
 * follow state, priority and the nested lists can be updated in place without fetching the detail
 * again.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房源/客源详情
 */
public class SyDemandDetail implements Serializable {

	private static final long serialVersionUID = -852902518093343766L;

	private String Id;

	/**
	 * 楼盘（小区）Id
	 */
	private String Hid;

	/**
	 * 楼盘（小区）名称
	 */
	private String Pn;

	/**
	 * 标题
	 */
	private String Tt;

	/**
	 * 总价
	 */
	private String Tp;

	/**
	 * 单价或租金
	 */
	private String Pr;

	/**
	 * 面积
	 */
	private String Ar;

	/**
	 * 内容，每项一行
	 */
	private List<String> Con1;

	/**
	 * 内容，每两项一行
	 */
	private List<String> Con2;

	/**
	 * Tags shown on the detail page, with the same style codes as SyDemandVm tags.
	 */
	private List<SyDemandTag> Tag;

	/**
	 * 是否已关注
	 */
	private boolean If;

	/**
	 * 是否可修改
	 */
	private boolean Im;

	/**
	 * 优先级
	 */
	private String Dl;

	/**
	 * 描述
	 */
	private String Td;

	/**
	 * Lat and Lon are primitive doubles, so both read 0.0 when no position was set.
	 */
	private double Lat;

	private double Lon;

	/**
	 * 同楼盘房源数
	 */
	private int Hc;

	/**
	 * 同楼盘同价位房源数
	 */
	private int Hspc;

	/**
	 * 跟进数
	 */
	private int Vfc;

	/**
	 * 跟进
	 */
	private List<SyCustomerFollow> Vf;

	/**
	 * 图片
	 */
	private List<SyViewDemandPhoto> Pic;

	/**
	 * 价格走势图
	 */
	private List<SyCityPriceImage> Cpi;

	/**
	 * 经纪人
	 */
	private List<SyDemandBroker> Db;

	/**
	 * 业主/客户
	 */
	private List<SyViewDemandCustomer> Cuer;

	/**
	 * 分享
	 */
	private SyShareVm Fx;

	public String getId() {
		return Id;
	}

	public String getHid() {
		return Hid;
	}

	public String getPn() {
		return Pn;
	}

	public String getTt() {
		return Tt;
	}

	public String getTp() {
		return Tp;
	}

	public String getPr() {
		return Pr;
	}

	public String getAr() {
		return Ar;
	}

	public List<String> getCon1() {
		return Con1;
	}

	public List<String> getCon2() {
		return Con2;
	}

	public List<SyDemandTag> getTag() {
		return Tag;
	}

	public boolean isIf() {
		return If;
	}

	/**
	 * Lets the follow flag be flipped locally after a follow or unfollow.
	 */
	public void setIf(boolean _if) {
		If = _if;
	}

	public boolean isIm() {
		return Im;
	}

	public String getDl() {
		return Dl;
	}

	public void setDl(String dl) {
		Dl = dl;
	}

	public String getTd() {
		return Td;
	}

	public double getLat() {
		return Lat;
	}

	public double getLon() {
		return Lon;
	}

	public int getHc() {
		return Hc;
	}

	public int getHspc() {
		return Hspc;
	}

	public int getVfc() {
		return Vfc;
	}

	public List<SyCustomerFollow> getVf() {
		return Vf;
	}

	/**
	 * Vf, Pic, Cpi and Db can each be replaced whole. Their getters return the stored list itself,
	 * so a change made through a returned list also changes this object.
	 */
	public void setVf(List<SyCustomerFollow> vf) {
		Vf = vf;
	}

	public List<SyViewDemandPhoto> getPic() {
		return Pic;
	}

	public void setPic(List<SyViewDemandPhoto> pic) {
		Pic = pic;
	}

	public List<SyCityPriceImage> getCpi() {
		return Cpi;
	}

	public void setCpi(List<SyCityPriceImage> cpi) {
		Cpi = cpi;
	}

	public List<SyDemandBroker> getDb() {
		return Db;
	}

	public void setDb(List<SyDemandBroker> db) {
		Db = db;
	}

	public List<SyViewDemandCustomer> getCuer() {
		return Cuer;
	}

	public SyShareVm getFx() {
		return Fx;
	}
}
