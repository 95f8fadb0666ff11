/*
 * Identifies a cached image by its path and pixel size. equals and hashCode use the same three
 * fields, so a key built afresh finds the entry of an equal key. The same path at another size,
 * such as 100x50 against 50x100, is a separate entry.
 */
package com.kakao.digitalitem.image.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * ImageFrameLruCache의 key: 이미지 path와 크기. 같은 이미지, 같은 크기의 key는 같은 frame을 찾는다.
 */
public class ItemImageCacheKey {

    private final String path;
    private final int width;
    private final int height;

    public ItemImageCacheKey(@NonNull String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // instanceof is false for null, so null and other types compare unequal.
        if (!(o instanceof ItemImageCacheKey)) {
            return false;
        }
        ItemImageCacheKey other = (ItemImageCacheKey) o;
        return path.equals(other.path) && width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, width, height);
    }
}
