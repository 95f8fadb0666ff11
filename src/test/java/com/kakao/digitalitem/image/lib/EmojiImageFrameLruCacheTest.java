/*
 * Checks the emoji frame cache, which is keyed by a name and size pair and where each entry costs
 * the size squared. With room for two 64 entries, reading smile makes heart the least recently
 * used, so adding star evicts heart and empties its frame map.
 */
package com.kakao.digitalitem.image.lib;

import static org.junit.Assert.*;

import android.util.Pair;

import org.junit.Test;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class EmojiImageFrameLruCacheTest {

    @Test
    public void squaredCostEvictsLeastRecentlyUsedAndPutEmptiesTheReplacedMap() {
        EmojiImageFrameLruCache cache = new EmojiImageFrameLruCache(2 * 64 * 64);
        ConcurrentMap<Integer, ImageFrame> smile = cache.get(Pair.create("smile", 64));
        smile.put(0, new ImageFrame());
        ConcurrentMap<Integer, ImageFrame> heart = cache.get(Pair.create("heart", 64));
        heart.put(0, new ImageFrame());
        assertSame(smile, cache.get(Pair.create("smile", 64)));

        cache.get(Pair.create("star", 64));
        assertTrue(heart.isEmpty());
        assertFalse(smile.isEmpty());

        // Replacing an entry with put empties the map it displaces, so anyone still holding that
        // old reference sees no frames.
        cache.put(Pair.create("smile", 64), new ConcurrentHashMap<Integer, ImageFrame>());
        assertTrue(smile.isEmpty());
    }
}
