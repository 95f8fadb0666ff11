/*
 * Checks the item frame cache against a budget of two 100x50 images. Equal keys return the same
 * map, and 50x100 is a separate entry. The third entry, b.png, pushes out a.png at 100x50, the
 * least recently read, and empties its map. Removing an entry empties its map too.
 */
package com.kakao.digitalitem.image.lib;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.concurrent.ConcurrentMap;

public class ImageFrameLruCacheTest {

    @Test
    public void getFindsFramesByEqualKeyAndEvictsPastThePixelBudget() {
        ImageFrameLruCache cache = new ImageFrameLruCache(2 * 100 * 50);
        ConcurrentMap<Integer, ImageFrame> wide = cache.get(new ItemImageCacheKey("a.png", 100, 50));
        wide.put(0, new ImageFrame());
        assertSame(wide, cache.get(new ItemImageCacheKey("a.png", 100, 50)));
        assertNotSame(wide, cache.get(new ItemImageCacheKey("a.png", 50, 100)));

        ConcurrentMap<Integer, ImageFrame> other = cache.get(new ItemImageCacheKey("b.png", 100, 50));
        assertTrue(wide.isEmpty());

        other.put(0, new ImageFrame());
        cache.remove(new ItemImageCacheKey("b.png", 100, 50));
        assertTrue(other.isEmpty());
    }
}
