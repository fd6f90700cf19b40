/*
 * Every minute, fetches unread reminder counts from the server. A reply with status 1 while a
 * broker is logged in stores five counts under that broker's id. It then broadcasts the whole
 * reminder and each count separately so screens can update. The static method can also be called
 * directly, outside the timer.
 */
package com.dalbevex.xfbroker.service;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyMessageRemindVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;

/**
 * 定时获取消息提醒
 */
public class MessageRemindTask extends AbsBackgroundTask {
	@Override
	protected int getPeriod() {
		return 60000;
	}
	
	@Override
	protected void doTask() {
		getMessageRemind();
	}
	
	public static void getMessageRemind() {
		OpenApi.getMessageRemind(new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A null reply or any status other than 1 yields null, and the method returns
				// without changing stored counts.
				SyMessageRemindVm remind = (ret != null && ret.getStatusCode() == 1) ? ret.fromExtend(SyMessageRemindVm.class) : null;
				if (remind == null || !BrokerApplication.isLogined()) {
					return;
				}
				// 保存未读数, 再通知各界面刷新角标
				String id = BrokerConfig.getInstance().getLastBroker().getBrokerId();
				UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
				dao.setReview(id, remind.getReview());
				dao.setGuangBo(id, remind.getGuangBo());
				dao.setIntegral(id, remind.getIntegral());
				dao.setBulletin(id, remind.getBulletin());
				dao.setNewHouseDemand(id, remind.getNewHouseDemand());
				// The first broadcast carries the full object; the five after it carry single
				// counts, one per badge type.
				BrokerBroadcast.broadcastMessageRemind(remind);
				BrokerBroadcast.broadcastRelatedMeRemind(remind.getReview());
				BrokerBroadcast.broadcastGuangBoRemind(remind.getGuangBo());
				BrokerBroadcast.broadcastIntegralRemind(remind.getIntegral());
				BrokerBroadcast.broadcastBulletinRemind(remind.getBulletin());
				BrokerBroadcast.broadcastNewHouseDemandRemind(remind.getNewHouseDemand());
			}
		});
	}
}
