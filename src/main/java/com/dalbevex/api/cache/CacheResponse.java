/*
 * Callback for a finished cache request, run on the dispatcher thread; entry is null after a miss,
 * remove or clear.
 */
package com.dalbevex.api.cache;

import com.android.volley.Cache;

/**
 * 缓存操作完成回调
 */
public interface CacheResponse {

    void onCompleted(boolean success, Cache.Entry entry);
}
