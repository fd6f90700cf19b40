/*
 * Maps Volley's ImageLoader.ImageCache calls straight onto LruCache get and put, with sizes
 * counted in bitmap bytes.
 */
package com.dalbevex.api.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片内存缓存：按位图占用的字节数计算大小，超过上限时淘汰最久未用的图片。
 * 同时作为 ImageLoader 的缓存，以及本地文件图片的缓存。
 */
public class ImageMemCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    /**
     * @param maxSize 缓存上限（字节）
     */
    public ImageMemCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Example: a 100x100 ARGB_8888 bitmap counts 40,000; its size must stay fixed while cached
        // or the running total drifts.
        return bitmap.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
