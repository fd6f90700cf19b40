/*
 * Wraps a building's daily recommendation counts, one entry for each day and type pair.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 楼盘每日推荐统计列表
 */
public class SyDayRecommendStatisticForHourseVmList implements Serializable {

	private static final long serialVersionUID = 2802386098677437126L;

	private List<SyDayRecommendStatisticForHourseVm> List;

	public List<SyDayRecommendStatisticForHourseVm> getList() {
		return List;
	}
}
