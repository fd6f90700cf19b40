/*
 * Runs cache operations off the caller's thread. add places a CacheRequest in a priority queue,
 * and one CacheDispatcher thread initializes the Cache, then drains the queue in compareTo order
 * and calls each callback on that thread. start replaces any running dispatcher, and stop ends it
 * by flag plus interrupt. The constructor alone leaves requests waiting until start is called.
 */
package com.dalbevex.api.cache;

import com.android.volley.Cache;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * 缓存请求队列
 */
public class CacheRequestQueue {
    private Cache mCache;
    private CacheDispatcher mCacheDispatcher;
    private final PriorityBlockingQueue<CacheRequest> mCacheQueue =
            new PriorityBlockingQueue<CacheRequest>();

    /**
     * 缓存调度线程
     */
    public class CacheDispatcher extends Thread {
        /**
         * volatile so the flag written by quit on another thread is seen when the loop catches the
         * interrupt.
         */
        private volatile boolean mQuit = false;

        public void quit() {
            mQuit = true;
            interrupt();
        }

        @Override
        public void run() {
            // initialize runs here so the cache load happens on this background thread; requests
            // added meanwhile wait in the queue.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            mCache.initialize();
            while (true) {
                try {
                    while (mCacheQueue.size() > 0) {
                        CacheRequest request = mCacheQueue.take();
                        doRequest(request);
                    }
                    // When the queue is empty the thread polls every 50 ms instead of blocking in
                    // take, so a new request can wait up to that long.
                    sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt without quit is ignored and the loop continues. An interrupt
                    // arriving during doRequest leaves the thread's flag set, so the next take or
                    // sleep throws and the thread then exits.
                    if (mQuit)
                        return;
                }
            }
        }

        private void doRequest(CacheRequest request) {
            switch (request.getMethod()) {
                case GET:
                    Cache.Entry entry = mCache.get(request.getKey());
                    // A GET reports success only when the cache returned an entry; every other
                    // case reports true, even when removePrefix failed inside.
                    request.onResponse(entry != null, entry);
                    break;
                case PUT:
                    mCache.put(request.getKey(), request.getEntry());
                    request.onResponse(true, request.getEntry());
                    break;
                case REMOVE:
                    mCache.remove(request.getKey());
                    request.onResponse(true, null);
                    break;
                case REMOVE_PREFIX:
                    removePrefix(request.getKey());
                    request.onResponse(true, null);
                    break;
                case CLEAR:
                    mCache.clear();
                    request.onResponse(true, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Volley's Cache has no removePrefix: the keys are read from DiskBasedCache's entry map and
     * each key that starts with the prefix is removed.
     */
    @SuppressWarnings("unchecked")
    private void removePrefix(String prefix) {
        try {
            java.lang.reflect.Field f = com.android.volley.toolbox.DiskBasedCache.class.getDeclaredField("mEntries");
            f.setAccessible(true);
            synchronized (mCache) {
                // The key set is copied first because remove changes the same map, which would
                // break an iterator running over it.
                for (String key : new java.util.ArrayList<String>(((java.util.Map<String, ?>) f.get(mCache)).keySet())) {
                    if (key.startsWith(prefix)) mCache.remove(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CacheRequestQueue(Cache cache) {
        mCache = cache;
    }

    public static CacheRequestQueue newCacheRequestQueue(Cache cache){
        CacheRequestQueue queue = new CacheRequestQueue(cache);
        queue.start();
        return queue;
    }

    public void start() {
        stop();  // Make sure any currently running dispatchers are stopped.
        // Create the cache dispatcher and start it.
        mCacheDispatcher = new CacheDispatcher();
        mCacheDispatcher.start();
    }

    public void stop() {
        if (mCacheDispatcher != null) {
            mCacheDispatcher.quit();
        }
    }

    public void add(CacheRequest request) {
        mCacheQueue.add(request);
    }
}
