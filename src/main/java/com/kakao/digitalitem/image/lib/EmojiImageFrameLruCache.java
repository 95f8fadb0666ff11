/*
 * Holds per-key maps of image frames in a size-bounded LRU cache, creating an empty concurrent map
 * on a miss and emptying a map once it leaves the cache.
 */
package com.kakao.digitalitem.image.lib;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class EmojiImageFrameLruCache extends LruCache<Pair<String, Integer>, ConcurrentMap<Integer, ImageFrame>> {

    /**
     * The limit is counted in sizeOf units, so 100 fits four entries whose keys carry 5 (25 each).
     */
    public EmojiImageFrameLruCache(int maxSize) {
        super(maxSize);
    }

    // An entry weighs the square of the key's integer part.
    @Override
    protected int sizeOf(@NonNull Pair<String, Integer> key, @NonNull ConcurrentMap<Integer, ImageFrame> value) {
        return key.second * key.second;
    }

    @Nullable
    @Override
    protected ConcurrentMap<Integer, ImageFrame> create(@NonNull Pair<String, Integer> key) {
        // A get miss stores this empty map under the key, so callers can fill it in place.
        return new ConcurrentHashMap<>();
    }

    @Override
    protected void entryRemoved(boolean evicted, @NonNull Pair<String, Integer> key, @NonNull ConcurrentMap<Integer, ImageFrame> oldValue, @Nullable ConcurrentMap<Integer, ImageFrame> newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // This runs on eviction, removal or replacement, so holders of the old map see it emptied.
        oldValue.clear();
    }
}
