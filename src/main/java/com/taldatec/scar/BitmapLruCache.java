/*
 * Bitmap cache that weighs each entry by its byte count rather than counting entries one each.
 */
package com.taldatec.scar;

import android.graphics.Bitmap;

import cache.BaseLruCache;

class BitmapLruCache extends BaseLruCache {
    final SCarApplication application;

    BitmapLruCache(SCarApplication application, int maxSize) {
        super(maxSize);
        this.application = application;
    }

    protected int measureBitmap(String key, Bitmap value) {
        return value.getByteCount();
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        // The casts throw ClassCastException if a key that is not a String or a value that is not
        // a Bitmap is stored.
        return measureBitmap((String) key, (Bitmap) value);
    }
}
