/*
 * Describes one operation on a Volley Cache with its key, optional entry and completion callback.
 * The static factories fill in just the fields each operation uses. CacheRequestQueue runs the
 * request on its dispatcher thread and onResponse hands the outcome to the CacheResponse, while
 * compareTo decides which waiting request the queue takes first.
 */
package com.dalbevex.api.cache;

import com.android.volley.Cache;

/**
 * 缓存请求对象
 */
public class CacheRequest implements Comparable<CacheRequest> {

    private Method method;
    private String key;
    private Cache.Entry entry;
    private CacheResponse response;

    /**
     * Declaration order is the priority used by compareTo: GET is taken before PUT, PUT before
     * REMOVE, and so on, so reordering these constants changes which pending requests run first.
     */
    public enum Method {
        GET,
        PUT,
        REMOVE,
        REMOVE_PREFIX,
        CLEAR
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public Cache.Entry getEntry() {
        return entry;
    }

    public void setEntry(Cache.Entry entry) {
        this.entry = entry;
    }

    public CacheResponse getResponse() {
        return response;
    }

    public void setResponse(CacheResponse response) {
        this.response = response;
    }

    /**
     * Does nothing when no callback was given, so a request built with a null CacheResponse runs
     * silently.
     */
    public void onResponse(boolean success, Cache.Entry entry) {
        if (response != null) {
            response.onCompleted(success, entry);
        }
    }

    public static CacheRequest newGetRequest(String key, CacheResponse response) {
        CacheRequest response1 = new CacheRequest();
        response1.method = Method.GET;
        response1.key = key;
        response1.response = response;
        return response1;
    }

    public static CacheRequest newPutRequest(String key, Cache.Entry entry, CacheResponse response) {
        CacheRequest response1 = new CacheRequest();
        response1.method = Method.PUT;
        response1.key = key;
        response1.entry = entry;
        response1.response = response;
        return response1;
    }

    public static CacheRequest newRemoveRequest(String key, CacheResponse response) {
        CacheRequest response1 = new CacheRequest();
        response1.method = Method.REMOVE;
        response1.key = key;
        response1.response = response;
        return response1;
    }

    public static CacheRequest newRemovePrefixRequest(String keyPrefix, CacheResponse response) {
        CacheRequest response1 = new CacheRequest();
        response1.method = Method.REMOVE_PREFIX;
        response1.key = keyPrefix;
        response1.response = response;
        return response1;
    }

    /**
     * A clear request has no key, so compareTo treats any two clear requests as equal.
     */
    public static CacheRequest newClearRequest(CacheResponse response) {
        CacheRequest response1 = new CacheRequest();
        response1.method = Method.CLEAR;
        response1.response = response;
        return response1;
    }

    @Override
    public int compareTo(CacheRequest another) {
        // Example: with a PUT and a GET for the same key both waiting, GET's ordinal 0 minus PUT's
        // 1 gives -1, so the GET is taken first and may miss the entry being put.
        if (another.method != method) {
            return method.ordinal() - another.method.ordinal();
        }
        if (another.key != null && key != null) {
            return key.compareTo(another.key);
        }
        return 0;
    }
}
