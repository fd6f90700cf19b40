package com.dalbevex.xfbroker;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.ChatMessageDao;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.ui.activity.BulletinActivity;
import com.dalbevex.xfbroker.ui.activity.ChatBrokerActivity;
import com.dalbevex.xfbroker.ui.activity.GuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.MainActivity;
import com.dalbevex.xfbroker.ui.activity.RelatedMeActivity;
import com.dalbevex.xfbroker.ui.activity.ZhuChangGuanLiFragmentActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class NotifyManager {	
	private static int Notify_RelatedMe = 0;
	private static int Notify_ChatMessage = 1;
	private static int notifyIndex = 0;
	private static Uri Notify_Sound = Uri.parse("android.resource://com.minjie.xfbroker/2131492865");

	public static void cancelAllNotify(){
		NotificationManager nm = (NotificationManager)BrokerApplication.gApplication.getSystemService(
                Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}
	
	public static void showRelatedMeNotify() {
		if (BrokerApplication.messageRemind.getReview() <= 0) {
			cancelRelatedMeNotify();
			return;
		}
		NotificationCompat.Builder nb = new NotificationCompat.Builder(
				BrokerApplication.gApplication);
		nb.setSmallIcon(R.drawable.ic_launcher);
		nb.setContentTitle(BrokerApplication.gApplication
				.getString(R.string.app_name));
		nb.setContentText(String.format("您有%d条新的与我相关", BrokerApplication.messageRemind.getReview()));
		nb.setAutoCancel(true);
		nb.setSound(Notify_Sound);

		Intent intent = new Intent(BrokerApplication.gApplication,
				RelatedMeActivity.class);
		PendingIntent pi = PendingIntent.getActivity(
				BrokerApplication.gApplication, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		nb.setContentIntent(pi);

		NotificationManager nm = (NotificationManager) BrokerApplication.gApplication
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(Notify_RelatedMe, nb.build());
	}
	
	public static void showRelatedMeNotify(String content) {
		int mCount = getCount();
		ActivityManager activityManager = (ActivityManager) BrokerApplication.gApplication
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
				.getRunningTasks(1);
		ComponentName cn = runningTaskInfo.get(0).topActivity;
		String cls = cn.getClassName();
		if (!cls.equals(RelatedMeActivity.class.getName())) {
			NotificationCompat.Builder nb = new NotificationCompat.Builder(
					BrokerApplication.gApplication);
			nb.setSmallIcon(R.drawable.ic_launcher);
			nb.setContentTitle(BrokerApplication.gApplication
					.getString(R.string.app_name));
			nb.setContentText("收到新的与我相关信息,点击查看。");
			nb.setAutoCancel(true);
			nb.setSound(Notify_Sound);

			Intent intent = new Intent(BrokerApplication.gApplication,
					RelatedMeActivity.class);
			PendingIntent pi = PendingIntent.getActivity(
					BrokerApplication.gApplication, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			nb.setContentIntent(pi);
			Notification notification = nb.build();				
			NotificationManager nm = (NotificationManager) BrokerApplication.gApplication
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// 设置角标未读数（仅部分系统支持）
			try {
				final Field field = notification.getClass()
						.getDeclaredField("extraNotification");
				final Object extraNotification = field.get(notification);
				final Method method = extraNotification.getClass()
						.getDeclaredMethod("setMessageCount", int.class);
				method.invoke(extraNotification, mCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
			nm.notify(Notify_RelatedMe, notification);
		}
	}

	public static void showGuangBoNotify(String content) {
		int mCount = getCount();
		ActivityManager activityManager = (ActivityManager) BrokerApplication.gApplication
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
				.getRunningTasks(1);
		ComponentName cn = runningTaskInfo.get(0).topActivity;
		String cls = cn.getClassName();
		if (!cls.equals(GuangBoActivity.class.getName())) {
			NotificationCompat.Builder nb = new NotificationCompat.Builder(
					BrokerApplication.gApplication);
			nb.setSmallIcon(R.drawable.ic_launcher);
			nb.setContentTitle(BrokerApplication.gApplication
					.getString(R.string.app_name));
			nb.setContentText("收到新的广播信息,点击查看。");
			nb.setAutoCancel(true);
			nb.setSound(Notify_Sound);

			Intent intent = new Intent(BrokerApplication.gApplication,
					GuangBoActivity.class);
			PendingIntent pi = PendingIntent.getActivity(
					BrokerApplication.gApplication, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			nb.setContentIntent(pi);
			Notification notification = nb.build();				
			NotificationManager nm = (NotificationManager) BrokerApplication.gApplication
					.getSystemService(Context.NOTIFICATION_SERVICE);
			try {
				final Field field = notification.getClass()
						.getDeclaredField("extraNotification");
				final Object extraNotification = field.get(notification);
				final Method method = extraNotification.getClass()
						.getDeclaredMethod("setMessageCount", int.class);
				method.invoke(extraNotification, mCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
			nm.notify(Notify_RelatedMe, notification);
		} 
	}
	
	public static void showGongGaoNotify(String content) {
		int mCount = getCount();
		ActivityManager activityManager = (ActivityManager) BrokerApplication.gApplication
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
				.getRunningTasks(1);
		ComponentName cn = runningTaskInfo.get(0).topActivity;
		String cls = cn.getClassName();
		if (!cls.equals(BulletinActivity.class.getName())) {
			NotificationCompat.Builder nb = new NotificationCompat.Builder(
					BrokerApplication.gApplication);
			nb.setSmallIcon(R.drawable.ic_launcher);
			nb.setContentTitle(BrokerApplication.gApplication
					.getString(R.string.app_name));
			nb.setContentText("收到新的公告信息,点击查看。");
			nb.setAutoCancel(true);
			nb.setSound(Notify_Sound);

			Intent intent = new Intent(BrokerApplication.gApplication,
					BulletinActivity.class);
			PendingIntent pi = PendingIntent.getActivity(
					BrokerApplication.gApplication, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			nb.setContentIntent(pi);
			Notification notification = nb.build();				
			NotificationManager nm = (NotificationManager) BrokerApplication.gApplication
					.getSystemService(Context.NOTIFICATION_SERVICE);
			try {
				final Field field = notification.getClass()
						.getDeclaredField("extraNotification");
				final Object extraNotification = field.get(notification);
				final Method method = extraNotification.getClass()
						.getDeclaredMethod("setMessageCount", int.class);
				method.invoke(extraNotification, mCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
			nm.notify(Notify_RelatedMe, notification);
		}
	}
	
	public static void showZhuChangNotify(String content) {
		int mCount = getCount();
		ActivityManager activityManager = (ActivityManager) BrokerApplication.gApplication
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
				.getRunningTasks(1);
		ComponentName cn = runningTaskInfo.get(0).topActivity;
		String cls = cn.getClassName();
		if (!cls.equals(ZhuChangGuanLiFragmentActivity.class.getName())) {
			NotificationCompat.Builder nb = new NotificationCompat.Builder(
					BrokerApplication.gApplication);
			nb.setSmallIcon(R.drawable.ic_launcher);
			nb.setContentTitle(BrokerApplication.gApplication
					.getString(R.string.app_name));
			nb.setContentText("收到新的推荐信息,点击查看。");
			nb.setAutoCancel(true);
			nb.setSound(Notify_Sound);

			Intent intent = new Intent(BrokerApplication.gApplication,
					ZhuChangGuanLiFragmentActivity.class);
			intent.putExtra("ShowZhuChang", true);
			PendingIntent pi = PendingIntent.getActivity(
					BrokerApplication.gApplication, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			nb.setContentIntent(pi);
			Notification notification = nb.build();				
			NotificationManager nm = (NotificationManager) BrokerApplication.gApplication
					.getSystemService(Context.NOTIFICATION_SERVICE);
			try {
				final Field field = notification.getClass()
						.getDeclaredField("extraNotification");
				final Object extraNotification = field.get(notification);
				final Method method = extraNotification.getClass()
						.getDeclaredMethod("setMessageCount", int.class);
				method.invoke(extraNotification, mCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
			nm.notify(Notify_RelatedMe, notification);
		}
	}

	public static void cancelRelatedMeNotify() {
		NotificationManager nm = (NotificationManager) BrokerApplication.gApplication
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(Notify_RelatedMe);
	}

	public static void showChatMessageNotify(List<SyChatMessageVm> chats) {
		if (chats == null || chats.size() == 0) {
			cancelChatMessageNotify();
			return;
		}
		boolean unreaded = false;
		String selfId = BrokerConfig.getInstance().getLastBroker()
				.getBrokerId();
		for (SyChatMessageVm chat : chats) {
			if (chat.getIsr() == 0 && chat.getRe().equals(selfId)) {
				unreaded = true;
				break;
			}
		}
		if (!unreaded)return;
		int mCount = getCount();
		ActivityManager activityManager = (ActivityManager) BrokerApplication.gApplication
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
				.getRunningTasks(1);
		ComponentName cn = runningTaskInfo.get(0).topActivity;
		String cls = cn.getClassName();
		if (!cls.equals(MainActivity.class.getName())
				&& !cls.equals(ChatBrokerActivity.class.getName())) {
			NotificationCompat.Builder nb = new NotificationCompat.Builder(
					BrokerApplication.gApplication);
			nb.setSmallIcon(R.drawable.ic_launcher);
			nb.setContentTitle(BrokerApplication.gApplication
					.getString(R.string.app_name));
			nb.setContentText("收到新私信，点击查看。");
			nb.setAutoCancel(true);
			nb.setSound(Notify_Sound);

			Intent intent = new Intent(BrokerApplication.gApplication,
					MainActivity.class);
			intent.putExtra("ShowSiXin", true);
			PendingIntent pi = PendingIntent.getActivity(
					BrokerApplication.gApplication, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			nb.setContentIntent(pi);
			Notification notification = nb.build();				
			NotificationManager nm = (NotificationManager) BrokerApplication.gApplication
					.getSystemService(Context.NOTIFICATION_SERVICE);
			try {
				final Field field = notification.getClass()
						.getDeclaredField("extraNotification");
				final Object extraNotification = field.get(notification);
				final Method method = extraNotification.getClass()
						.getDeclaredMethod("setMessageCount", int.class);
				method.invoke(extraNotification, mCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
			nm.notify(Notify_RelatedMe, notification);
		}
	}

	public static void showChatMessageNotify(List<SyChatMessageVm> chats,
			String content) {
		if (chats == null || chats.size() == 0) {
			cancelChatMessageNotify();
			return;
		}
		boolean unreaded = false;
		String selfId = BrokerConfig.getInstance().getLastBroker()
				.getBrokerId();
		for (SyChatMessageVm chat : chats) {
			if (chat.getIsr() == 0 && chat.getRe().equals(selfId)) {
				unreaded = true;
				break;
			}
		}
		if (!unreaded)
			return;

		ActivityManager activityManager = (ActivityManager) BrokerApplication.gApplication
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
		
		ComponentName cn = runningTaskInfo.get(0).topActivity;
		String cls = cn.getClassName();
		if (!cls.equals(MainActivity.class.getName())
				&& !cls.equals(ChatBrokerActivity.class.getName())) {
			NotificationCompat.Builder nb = new NotificationCompat.Builder(
					BrokerApplication.gApplication);
			nb.setSmallIcon(R.drawable.ic_launcher);
			nb.setContentTitle(BrokerApplication.gApplication
					.getString(R.string.app_name));
			nb.setContentText(content);
			nb.setAutoCancel(true);
			nb.setSound(Notify_Sound);

			Intent intent = new Intent(BrokerApplication.gApplication,
					MainActivity.class);
			intent.putExtra("ShowSiXin", true);
			intent.putExtra("notify", ++notifyIndex);
			PendingIntent pi = PendingIntent.getActivity(
					BrokerApplication.gApplication, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			nb.setContentIntent(pi);

			NotificationManager nm = (NotificationManager) BrokerApplication.gApplication
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(notifyIndex, nb.build());
		}

	}

	public static void cancelChatMessageNotify() {
		NotificationManager nm = (NotificationManager) BrokerApplication.gApplication
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(Notify_ChatMessage);
	}
	
	public static void cancelNotify(int id){
		NotificationManager nm = (NotificationManager) BrokerApplication.gApplication
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(id);
	}
	
	private static int getCount(){
		SyBroker  syBroker = BrokerConfig.getInstance().getLastBroker();
		if(syBroker==null){
			return 0;
		}
		String BrokerId=syBroker.getBrokerId();
		UnReadRelatedMeDao dao=new UnReadRelatedMeDao();
		int unreadRelatedMe=dao.getReview(BrokerId);//与我相关
		int unreadGuangBo=dao.getGuangBo(BrokerId);//广播
		dao.getWgGuangBo(BrokerId);// 结果不计入总数
		int unreadGongGao=dao.getBulletin(BrokerId);//公告
		int unreadTuiJian=dao.getNewHouseDemand(BrokerId);//推荐
		
		int unreadSiXin;//私信
		ChatMessageDao chatDao = new ChatMessageDao();
		unreadSiXin=chatDao.getUnreadedCount(BrokerId);
		int mCount=unreadRelatedMe+unreadGuangBo+unreadGongGao+unreadTuiJian+unreadSiXin;
		if(mCount>99){
			mCount=99;
		}
		return mCount;
	}
}
