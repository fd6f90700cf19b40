/*
 * Polls the server for chat messages every five seconds while the network is up. The start time is
 * the last stored chat time, or one month back when none is stored. Each reply is saved message by
 * message and picture links are prefetched. The ids of senders and receivers are sent in batches
 * for broker lookups. The newest send time then becomes the next start time, and the batch is
 * broadcast and shown as a notification.
 */
package com.dalbevex.xfbroker.service;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyChatMessageList;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.NotifyManager;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.ChatMessageDao;
import com.dalbevex.xfbroker.task.BrokerInfoTask;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 定时获取聊天消息
 */
public class ChatMessageTask extends AbsBackgroundTask {
	@Override
	protected int getPeriod() {
		return 5000;
	}

	@Override
	protected void doTask() {
		if (BrokerApplication.isNetworkConnected()) {
			// The fallback of one month before now is used only until a reply with send times
			// stores a last chat time.
			Date lt = BrokerConfig.getInstance().getLastChatTime();
			if (lt == null) {
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.MONTH, -1);
				lt = cal.getTime();
			}
			getChatMessageList(lt);
		}
	}
	
	/**
	 * 预拉图片
	 */
	private static void precachePic(String chatContent) {
		if (!StringUtils.isEmpty(chatContent)) {
			// Finds every bracketed token; for "hi [pic_abc.jpg]" the substring drops the
			// five-character "[pic_" prefix and the closing bracket, leaving "abc.jpg".
			Pattern r = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
			Matcher m = r.matcher(chatContent);
			while (m.find()) {
				String key = m.group();
				// The startsWith check is case-sensitive despite the pattern flag, so "[PIC_x]" is
				// matched but not prefetched.
				if (key.startsWith("[pic_") && key.endsWith("]")) {
					String url = key.substring(5, key.length() - 1);
					OpenApi.preCacheImage(url);
				}
			}
		}
	}
	
	public static void getChatMessageList(Date startTime) {
		if (BrokerApplication.checkLoginAndNetwork(false)) {
			ApiInputParams params = new ApiInputParams("Lt", StringUtils.dateToString(startTime, "yyyy-MM-dd HH:mm:ss"));
			params.put("C", 10);
			OpenApi.getChatMessageList(params, new ApiResponseBase(false) {
				@Override
				public void onResponse(boolean success, ApiBaseReturn ret) {
					if (ret != null) {
						SyChatMessageList chats = ret.fromExtend(SyChatMessageList.class);
						if (chats != null && chats.size() > 0) {
							Date maxTime = null;
							ChatMessageDao chatDao = new ChatMessageDao();
							List<String> ids = new ArrayList<String>();
							for (SyChatMessageVm chat : chats) {
								Date st = chat.getSt();
								// Messages without a send time are saved but do not move the next
								// start time.
								if (st != null && (maxTime == null || st.getTime() > maxTime.getTime())) {
									maxTime = st;
								}
								chatDao.saveOrUpdate(chat);
								//预拉聊天图片
								ChatMessageTask.precachePic(chat.getCon());
								//取经纪人信息
								if (!ids.contains(chat.getSe())) {
									ids.add(chat.getSe());
								}
								if (!ids.contains(chat.getRe())) {
									ids.add(chat.getRe());
								}
								if (ids.size() >= 10) {
									BrokerInfoTask.getBrokerInfo(ids);
									ids.clear();
								}
							}
							// If no message carried a send time, nothing is stored and the next
							// poll repeats the same start time.
							if (maxTime != null) {
								BrokerConfig.getInstance().setLastChatTime(maxTime);
								BrokerConfig.getInstance().save();
								SyBroker broker = BrokerConfig.getInstance().getLastBroker();
								if (broker != null) {
									BrokerConfig.getInstance().saveLastChatTime(broker.getBrokerId(), maxTime);
								}
							}
							if (ids.size() > 0) {
								BrokerInfoTask.getBrokerInfo(ids);
							}
							BrokerBroadcast.broadcastNewChatMessage(chats);
							NotifyManager.showChatMessageNotify(chats);
						}
					}
				}
			});
		}
	}
}
