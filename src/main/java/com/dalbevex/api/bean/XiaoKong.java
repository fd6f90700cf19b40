/*
 * Wraps a single list of XiaoKongInfo items so it travels as one Serializable object.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class XiaoKong implements Serializable {
	List<XiaoKongInfo> list;

	public List<XiaoKongInfo> getList() {
		return list;
	}

	public void setList(List<XiaoKongInfo> list) {
		this.list = list;
	}
}
