/*
 * Hands share content to the social service registered under DESCRIPTOR. A server view model is
 * serialized to JSON, an image address list is joined one address per line, and both end in the
 * same share call with the activity. Null or empty content shows a short toast and shares nothing.
 */
package com.dalbevex.xfbroker.share;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

/**
 * 社会化分享：把服务器给的分享内容（分享界面数据或图片地址）交给分享服务。
 */
public class SocialShare {
	private static final String DESCRIPTOR = "com.umeng.share";

	/**
	 * 分享服务器给的分享数据（各详情的 Fx）。
	 * @param showPanel 是否弹出分享面板（分享服务自己决定面板，此值不改变内容）
	 */
	public static void share(Activity activity, Object shareVm, boolean showPanel) {
		if (shareVm == null) {
			Toast.makeText(activity, "暂无分享内容", Toast.LENGTH_SHORT).show();
			return;
		}
		service().share(activity, new Gson().toJson(shareVm));
	}

	/**
	 * 分享图片（地址列表）。
	 * @param showPanel 是否弹出分享面板
	 * @param withText 是否附带文字（这里只有图片地址）
	 */
	public static void share(Activity activity, boolean showPanel, boolean withText, List<String> imageUrls) {
		if (imageUrls == null || imageUrls.isEmpty()) {
			Toast.makeText(activity, "暂无分享内容", Toast.LENGTH_SHORT).show();
			return;
		}
		service().share(activity, TextUtils.join("\n", imageUrls));
	}

	private static UMSocialService service() {
		// The service is looked up by the fixed descriptor on every call. This class keeps no
		// instance of it.
		return UMServiceFactory.getUMSocialService(DESCRIPTOR);
	}
}
