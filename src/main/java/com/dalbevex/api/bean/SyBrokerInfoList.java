/*
 * A named ArrayList of SyBrokerInfoVm whose element type reflection can read.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 经纪人信息实体集合
 */
public class SyBrokerInfoList extends ArrayList<SyBrokerInfoVm> {

	private static final long serialVersionUID = 6111136588911495739L;

}
