/*
 * Callback pair for an image load: a Bitmap on success, an Exception on failure.
 */
package com.dalbevex.api;

import android.graphics.Bitmap;

/**
 * 图片加载回调接口
 */
public interface ImageResponseListener {
	public void onResponse(Bitmap response);

	public void onError(Exception e);
}
