package com.dalbevex.xfbroker.yuntongxun.ui;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;

/**
 * 网络电话呼叫助手：拨出、挂断、静音、免提，并把通话状态转给呼叫界面。
 */
public class VoIPCallHelper implements ECVoIPCallManager.OnCallStateListener {

	/** 呼叫界面接收通话事件。 */
	public interface OnCallEventNotifyListener {
		void onMakeCallback(ECError error, String caller, String called);

		void onCallProceeding(String callid);

		void onCallAlerting(String callid);

		void onCallAnswered(String callid);

		void onMakeCallFailed(String callid, int reason);

		void onCallReleased(String callid);

		void onVideoRatioChanged(VideoRatio videoRatio);
	}

	private static VoIPCallHelper sInstance;

	private OnCallEventNotifyListener mListener;

	private VoIPCallHelper() {
	}

	public static synchronized void init() {
		if (sInstance == null) {
			sInstance = new VoIPCallHelper();
		}
		ECVoIPCallManager manager = SDKCoreHelper.getVoIPCallManager();
		if (manager != null) {
			manager.setOnCallStateListener(sInstance);
		}
	}

	public static VoIPCallHelper getInstance() {
		return sInstance;
	}

	public static void setOnCallEventNotifyListener(OnCallEventNotifyListener listener) {
		if (sInstance != null) {
			sInstance.mListener = listener;
		}
	}

	/** 拨出电话，返回通话 id；SDK 未登录或号码为空时返回 null。 */
	public static String makeCall(ECVoIPCallManager.CallType callType, String number) {
		ECVoIPCallManager manager = SDKCoreHelper.getVoIPCallManager();
		if (manager == null || !SDKCoreHelper.getInitialization()) {
			return null;
		}
		if (sInstance != null) {
			manager.setOnCallStateListener(sInstance);
		}
		return manager.makeCall(callType, number);
	}

	public static void releaseCall(String callId) {
		ECVoIPCallManager manager = SDKCoreHelper.getVoIPCallManager();
		if (manager != null) {
			manager.releaseCall(callId);
		}
	}

	/** 界面关闭时断开，之后的通话事件不再转给它。 */
	public static synchronized void release() {
		if (sInstance != null) {
			sInstance.mListener = null;
		}
	}

	/** 切换静音。 */
	public static void setMute() {
		ECVoIPCallManager manager = SDKCoreHelper.getVoIPCallManager();
		if (manager != null) {
			manager.setMute(!manager.getMuteStatus());
		}
	}

	public static boolean getMute() {
		ECVoIPCallManager manager = SDKCoreHelper.getVoIPCallManager();
		return manager != null && manager.getMuteStatus();
	}

	/** 切换免提。 */
	public static void setHandFree() {
		ECVoIPCallManager manager = SDKCoreHelper.getVoIPCallManager();
		if (manager != null) {
			manager.enableLoudSpeaker(!manager.getLoudSpeakerStatus());
		}
	}

	public static boolean getHandFree() {
		ECVoIPCallManager manager = SDKCoreHelper.getVoIPCallManager();
		return manager != null && manager.getLoudSpeakerStatus();
	}

	@Override
	public void onCallState(String callId, ECVoIPCallManager.CallState state, int reason) {
		OnCallEventNotifyListener listener = mListener;
		if (listener == null) {
			return;
		}
		switch (state) {
		case PROCEEDING:
			listener.onCallProceeding(callId);
			break;
		case ALERTING:
			listener.onCallAlerting(callId);
			break;
		case ANSWERED:
			listener.onCallAnswered(callId);
			break;
		case FAILED:
			listener.onMakeCallFailed(callId, reason);
			break;
		case RELEASED:
			listener.onCallReleased(callId);
			break;
		default:
			break;
		}
	}
}
