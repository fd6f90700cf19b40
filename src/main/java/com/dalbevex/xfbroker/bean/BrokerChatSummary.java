/*
 * Holds one chat list entry: the other broker, the last message and an unread count, through plain
 * getters and setters with no checks.
 */
package com.dalbevex.xfbroker.bean;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageVm;

public class BrokerChatSummary {
	private SyBrokerInfoVm chatBroker;
	private SyChatMessageVm lastChatMessage;
	/**
	 * Starts at 0 until it is set; nothing here stops it from going negative.
	 */
	private int unreadedCount;
	public SyBrokerInfoVm getChatBroker() {
		return chatBroker;
	}
	public void setChatBroker(SyBrokerInfoVm chatBroker) {
		this.chatBroker = chatBroker;
	}
	public SyChatMessageVm getLastChatMessage() {
		return lastChatMessage;
	}
	public void setLastChatMessage(SyChatMessageVm lastChatMessage) {
		this.lastChatMessage = lastChatMessage;
	}
	public int getUnreadedCount() {
		return unreadedCount;
	}
	public void setUnreadedCount(int unreadedCount) {
		this.unreadedCount = unreadedCount;
	}
	
}
