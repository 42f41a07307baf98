package com.synonix.imagedownloader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.Log;

public class LruImageCache {


    /**
     * Keys are whatever callers pass; the cache's size budget is counted in kilobytes.
     */
    private LruCache<Object, Bitmap> lruCache;
    public LruImageCache(int sizeInKB){
        lruCache = new android.support.v4.util.LruCache<Object, Bitmap>(sizeInKB){
            @Override
            protected int sizeOf(Object key, Bitmap value) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return getSizeInBytes(value) / 1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, Object key, Bitmap oldValue, Bitmap newValue) {
                Log.i("","the entity is removed  "+key);
                super.entryRemoved(evicted, key, oldValue, newValue);
                // An evicted bitmap may still be shown by a view, so only one removed by a caller is
                // recycled.
                if(oldValue!=null && !evicted) {
                    if (!oldValue.isRecycled()) {
                        oldValue.recycle();
                    }
                }
            }
        };

    }

    public void addBitmapToMemoryCache(Object key, Bitmap bitmap) {
        // Put only if absent, so an existing entry is never replaced and never recycled by this
        // call.
        if (getBitmapFromMemCache(key) == null) {
            lruCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(Object key) {
        return lruCache.get(key);
    }

    public boolean checkIfImageIsInCache(Object url) {
        return lruCache.get(url) != null;
    }

    @SuppressLint("NewApi")
    public static int getSizeInBytes(Bitmap bitmap) {
        // Bitmap.getByteCount() is only available from HC-MR1 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
