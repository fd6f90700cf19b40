/*
 * Message codes: 0 to 6 for start, stop, refresh, load more, slide, download and complete, and
 * 1000 for custom messages.
 */
package com.dalbevex.xfbroker.util;

public class MessageConst {

	public static final int MSG_START = 0; // 开始
	public static final int MSG_STOP = 1; // 停止
	public static final int MSG_REFRESH = 2; // 刷新
	public static final int MSG_LOAD = 3; // 加载更多
	public static final int MSG_SLIDE = 4; // 滑动
	public static final int MSG_DOWNLOAD = 5; // 下载
	public static final int MSG_COMPLETE = 6; // 完成

	public static final int MSG_CUSTOME = 1000; // 自定义消息
}
