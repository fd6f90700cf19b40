package com.dalbevex.xfbroker.service;

/**
 * 定时获取消息提醒
 */
public class MessageRemindTask extends AbsBackgroundTask {
	@Override
	protected int getPeriod() {
		// Polls once a minute.
		return 60000;
	}
	
	@Override
	protected void doTask() {
		getMessageRemind();
	}
	
	public static void getMessageRemind() {
	}
}
