/*
 * One row in a listing or demand list: a picture, an optional corner badge, up to four text lines,
 * price text, the price change direction and tags.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房源/客源列表项
 */
public class SyDemandVm implements Serializable {

	private static final long serialVersionUID = 7653814754646135904L;

	private String Id;

	private String Pic;

	/**
	 * 角标文字，空时不显示
	 */
	private String Lg;

	/**
	 * 第 0 项为标题，第 1 到 3 项为内容行
	 */
	private List<String> Cn;

	/**
	 * 右侧文字（价格）
	 */
	private String Rg;

	/**
	 * 调价方向：大于 0 涨价，小于 0 降价
	 */
	private int Plog;

	private List<SyDemandTag> Tag;

	public String getId() {
		return Id;
	}

	public String getPic() {
		return Pic;
	}

	public String getLg() {
		return Lg;
	}

	public List<String> getCn() {
		return Cn;
	}

	public String getRg() {
		return Rg;
	}

	/**
	 * Only the sign matters. For example, 3 and 1 both mean a price rise, and 0 means no change.
	 */
	public int getPlog() {
		return Plog;
	}

	public List<SyDemandTag> getTag() {
		return Tag;
	}
}
