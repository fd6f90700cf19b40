/*
 * A named ArrayList of SyBrokerOnlineVm whose element type reflection can read.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 经纪人在线状态集合
 */
public class SyBrokerOnlineList extends ArrayList<SyBrokerOnlineVm> {
	
	private static final long serialVersionUID = -7836884447330850895L;
}
