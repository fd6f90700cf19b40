package com.dalbevex.xfbroker.yuntongxun.bean;

/**
 * 呼叫失败原因：把云通讯返回的失败码转成显示给用户的文字。
 */
public class CallFailReason {

	public static String getCallFailReason(int reason) {
		return "呼叫失败（" + reason + "）";
	}
}
