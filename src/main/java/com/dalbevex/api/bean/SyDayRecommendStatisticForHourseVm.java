/*
 * One bar value in a building's daily recommendation chart: the day, the recommend type and the
 * count for that pair.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 楼盘每日推荐统计：某一天某一推荐类型的数量
 */
public class SyDayRecommendStatisticForHourseVm implements Serializable {

	private static final long serialVersionUID = -9197709192624207944L;

	/**
	 * 统计日期，毫秒时间戳的文本
	 */
	private String StatTime;

	/**
	 * 推荐类型（1、7、9、15 各为一组柱状图）
	 */
	private int RecommendTypeId;

	/**
	 * The number of recommendations of type RecommendTypeId on the day StatTime.
	 */
	private int RecommendCount;

	public String getStatTime() {
		return StatTime;
	}

	public int getRecommendTypeId() {
		return RecommendTypeId;
	}

	public int getRecommendCount() {
		return RecommendCount;
	}
}
