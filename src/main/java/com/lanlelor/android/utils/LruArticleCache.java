/*
 * Keeps article strings in memory under arbitrary object keys. Capacity is counted in KB of each
 * string's default-charset bytes, and the least recently used entries are evicted once the total
 * exceeds cacheSize. Adding never replaces a string already cached under the same key.
 */
package com.lanlelor.android.utils;

import android.support.v4.util.LruCache;

public class LruArticleCache {
    private LruCache<Object, String> lruCache;
    public LruArticleCache(int cacheSize){
        lruCache=new LruCache<Object, String>(cacheSize){
            @Override
            protected int sizeOf(Object key, String value) {
                // Sizes are counted in whole KB, rounded up, so cacheSize is in KB. A 3000-byte
                // string counts 3, and a string under 1024 bytes counts 1.
                return (getSizeInBytes(value) + 1023) / 1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, Object key, String oldValue, String newValue) {
                android.util.Log.i("","the entity is removed  "+key);
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        };
    }

    public void addStringToMemoryCache(Object url,String data){
        // A newer string for an existing key is dropped, not stored. The get here also marks that
        // key as recently used.
        if(getStringFromMemCache(url) == null) {
            lruCache.put(url,data);
        }
    }
    public String getStringFromMemCache(Object url){
        return lruCache.get(url);
    }
    public boolean checkIfStringIsInCache(Object url){
        if(lruCache.get(url)!=null)
            return true;
        else
            return false;
    }

    public static int getSizeInBytes(final String value) {
        // getBytes uses the platform default charset, so sizes depend on that encoding.
        return value.getBytes().length;
    }
}
