package com.dalbevex.xfbroker.yuntongxun.ui;

import android.content.Context;

import com.dalbevex.xfbroker.yuntongxun.bean.ClientUser;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * 云通讯 SDK 初始化与登录。登录成功后 getInitialization() 为 true，才能拨打网络电话。
 */
public class SDKCoreHelper {
	private static SDKCoreHelper sInstance;

	private Context mContext;
	private boolean mInitialized;

	private SDKCoreHelper() {
	}

	/** 第一次 init 之前为 null。 */
	public static SDKCoreHelper getFirstInstance() {
		return sInstance;
	}

	public static void init(Context context) {
		init(context, ECInitParams.LoginMode.AUTO);
	}

	public static synchronized void init(Context context, ECInitParams.LoginMode mode) {
		if (sInstance == null) {
			sInstance = new SDKCoreHelper();
		}
		sInstance.mContext = context.getApplicationContext();
		ECInitParams params = ECInitParams.createParams();
		ClientUser user = CCPAppManager.getClientUser();
		params.setUserId(user != null ? user.getUserId() : null);
		params.setMode(mode);
		sInstance.mInitialized = ECDevice.login(sInstance.mContext, params);
	}

	public static boolean getInitialization() {
		return sInstance != null && sInstance.mInitialized && ECDevice.isLoggedIn();
	}

	/** 未登录时为 null。 */
	public static ECVoIPCallManager getVoIPCallManager() {
		return ECDevice.getECVoIPCallManager();
	}
}
