/*
 * Keeps maps of decoded frames, keyed by integer, in an LRU cache whose size budget is measured by
 * each key's width times height. A lookup that misses creates and stores an empty concurrent map,
 * and a map that leaves the cache is emptied.
 */
package com.kakao.digitalitem.image.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ImageFrameLruCache extends LruCache<ItemImageCacheKey, ConcurrentMap<Integer, ImageFrame>> {

    public ImageFrameLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(@NonNull ItemImageCacheKey key, @NonNull ConcurrentMap<Integer, ImageFrame> value) {
        // Frame count is ignored, so a 100x50 key always costs 5000 of maxSize.
        return key.getWidth() * key.getHeight();
    }

    @Nullable
    @Override
    protected ConcurrentMap<Integer, ImageFrame> create(@NonNull ItemImageCacheKey key) {
        return new ConcurrentHashMap<>();
    }

    @Override
    protected void entryRemoved(boolean evicted, @NonNull ItemImageCacheKey key, @NonNull ConcurrentMap<Integer, ImageFrame> oldValue, @Nullable ConcurrentMap<Integer, ImageFrame> newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);

        // This runs on eviction and on replacement alike, so anyone still holding the old map sees
        // it emptied.
        oldValue.clear();
    }
}
