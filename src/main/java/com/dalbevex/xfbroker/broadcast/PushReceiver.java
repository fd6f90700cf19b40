package com.dalbevex.xfbroker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCommonPushVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.NotifyManager;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.google.gson.Gson;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收推送消息(JPush 自定义消息): 保存未读数, 显示通知, 再通知各界面刷新角标.
 *
 * The push's extra is a SyCommonPushVm. Its Type numbers the unread counts in the order of the
 * UnReadRelatedMe table's columns, which is also the field order of SyMessageRemindVm (the reply
 * of Home/MessageRemind that MessageRemindTask stores in the same table):
 * 1 Review(与我相关), 2 GuangBo(广播), 3 WgGuangBo(微广播), 4 Integral(点评), 5 Bulletin(公告),
 * 6 NewHouseDemand(推荐/驻场), 7 AddressBook(通讯录). Each type gets the NotifyManager notification
 * of the same screen (showRelatedMeNotify, showGuangBoNotify, showGongGaoNotify,
 * showZhuChangNotify; the others have none) and the BrokerBroadcast remind whose listeners read
 * that count back (MineFragment, GuangBoActivity, YeWuFragment, BulletinActivity ...).
 * Each push adds one unread per Id it names (one when it names none).
 */
public class PushReceiver extends BroadcastReceiver {
	public static final int TYPE_REVIEW = 1;
	public static final int TYPE_GUANGBO = 2;
	public static final int TYPE_WGGUANGBO = 3;
	public static final int TYPE_INTEGRAL = 4;
	public static final int TYPE_BULLETIN = 5;
	public static final int TYPE_NEWHOUSEDEMAND = 6;
	public static final int TYPE_ADDRESSBOOK = 7;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		if (!BrokerApplication.isLogined() || broker == null) {
			return;
		}
		String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		if (TextUtils.isEmpty(extra)) {
			return;
		}
		SyCommonPushVm push;
		try {
			push = new Gson().fromJson(extra, SyCommonPushVm.class);
		} catch (Exception e) {
			return;
		}
		if (push == null) {
			return;
		}
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		String id = broker.getBrokerId();
		int added = push.getId() == null || push.getId().isEmpty() ? 1 : push.getId().size();
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		int count;
		switch (push.getType()) {
		case TYPE_REVIEW:
			count = dao.getReview(id) + added;
			dao.setReview(id, count);
			BrokerApplication.messageRemind.setReview(count);
			NotifyManager.showRelatedMeNotify(message);
			BrokerBroadcast.broadcastRelatedMeRemind(count);
			break;
		case TYPE_GUANGBO:
			count = dao.getGuangBo(id) + added;
			dao.setGuangBo(id, count);
			BrokerApplication.messageRemind.setGuangBo(count);
			NotifyManager.showGuangBoNotify(message);
			BrokerBroadcast.broadcastGuangBoRemind(count);
			break;
		case TYPE_WGGUANGBO:
			count = dao.getWgGuangBo(id) + added;
			dao.setWgGuangBo(id, count);
			BrokerApplication.messageRemind.setWgGuangBo(count);
			BrokerBroadcast.broadcastWgGuangBoRemind(count,
					push.getId() == null || push.getId().isEmpty() ? null : push.getId().get(0));
			break;
		case TYPE_INTEGRAL:
			count = dao.getIntegral(id) + added;
			dao.setIntegral(id, count);
			BrokerApplication.messageRemind.setIntegral(count);
			BrokerBroadcast.broadcastIntegralRemind(count);
			break;
		case TYPE_BULLETIN:
			count = dao.getBulletin(id) + added;
			dao.setBulletin(id, count);
			BrokerApplication.messageRemind.setBulletin(count);
			NotifyManager.showGongGaoNotify(message);
			BrokerBroadcast.broadcastBulletinRemind(count);
			break;
		case TYPE_NEWHOUSEDEMAND:
			count = dao.getNewHouseDemand(id) + added;
			dao.setNewHouseDemand(id, count);
			BrokerApplication.messageRemind.setNewHouseDemand(count);
			NotifyManager.showZhuChangNotify(message);
			BrokerBroadcast.broadcastNewHouseDemandRemind(count);
			break;
		case TYPE_ADDRESSBOOK:
			// 通讯录有更新: 标记需要重新获取
			dao.setAddressBook(id, 1);
			BrokerBroadcast.broadcastAdressBookRemind(1);
			break;
		default:
			break;
		}
	}
}
