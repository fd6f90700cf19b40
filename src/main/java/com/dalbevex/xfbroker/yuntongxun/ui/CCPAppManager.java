package com.dalbevex.xfbroker.yuntongxun.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalbevex.xfbroker.yuntongxun.bean.ClientUser;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * 云通讯应用管理：保存当前用户，发起网络电话（打开呼叫界面）。
 */
public class CCPAppManager {
	// 呼叫界面及其读取的 Intent 参数名（与 VoIPCallActivity 中的常量相同）
	private static final String CALL_ACTIVITY = "com.dalbevex.xfbroker.ui.activity.VoIPCallActivity";
	private static final String EXTRA_CALL_NAME = "con.yuntongxun.ecdemo.VoIP_CALL_NAME";
	private static final String EXTRA_CALL_NUMBER = "con.yuntongxun.ecdemo.VoIP_CALL_NUMBER";
	private static final String EXTRA_CALL_SHOW_NUMBER = "con.yuntongxun.ecdemo.VoIP_CALL_NUMBER_SHOW";
	private static final String EXTRA_OUTGOING_CALL = "con.yuntongxun.ecdemo.VoIP_OUTGOING_CALL";
	private static final String EXTRA_CALL_TYPE = "com.ccp.phone.call_type";

	private static ClientUser mClientUser;

	public static void setClientUser(ClientUser user) {
		mClientUser = user;
	}

	public static ClientUser getClientUser() {
		return mClientUser;
	}

	/**
	 * 打开呼叫界面并拨出。
	 * @param nickname 对方名称（号码不显示时显示此名称）
	 * @param number 拨打的号码
	 * @param showNumber 是否在界面上显示号码
	 */
	public static void callVoIPAction(Context context, ECVoIPCallManager.CallType callType,
			String nickname, String number, boolean showNumber) {
		Intent intent = new Intent();
		intent.setClassName(context, CALL_ACTIVITY);
		intent.putExtra(EXTRA_CALL_NAME, nickname);
		intent.putExtra(EXTRA_CALL_NUMBER, number);
		intent.putExtra(EXTRA_CALL_SHOW_NUMBER, showNumber);
		intent.putExtra(EXTRA_OUTGOING_CALL, true);
		intent.putExtra(EXTRA_CALL_TYPE, callType);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
