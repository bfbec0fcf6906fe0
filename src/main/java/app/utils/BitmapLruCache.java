package app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cache.BaseLruCache;

import com.android.volley.toolbox.ImageFileStore;
import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Bitmap memory cache whose size is counted in kilobytes. On a miss the
 * stored copy kept by ImageFileStore is decoded and cached.
 */
public class BitmapLruCache extends BaseLruCache implements ImageCache {

	/**
     * Returns the size in KB of the cached item.
     */
    protected int bitmapSizeKb(String key, Bitmap value) {
        // The cache size will be measured in kilobytes rather than
        // number of items.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

	/**
	 * On a memory miss the bytes from ImageFileStore.readBytes(url) are decoded and put back, so
	 * the next read hits memory.
	 */
	@Override
	public Bitmap getBitmap(String url) {
		 Bitmap bitmap = (Bitmap) get(url);
         if (null == bitmap) {
                 // not in memory: try the stored copy
                 byte[] data = ImageFileStore.readBytes(url);
                 if (null != data) {
                     BitmapFactory.Options opts = new BitmapFactory.Options();
                     opts.inPreferredConfig = Bitmap.Config.ALPHA_8;
                     bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                     put(url, bitmap);
                 }
         }
         
         return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}

	/**
	 * Sizes are in KB and must match the KB maxSize given to the constructor. Example: a 100x100
	 * ARGB_8888 bitmap is 400 × 100 / 1024 = 39 KB. Bitmaps under 1 KB count as 0.
	 */
	@Override
	protected int sizeOf(Object key, Object value) {
		return bitmapSizeKb((String) key, (Bitmap) value);
	}
	
	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}
	
	public BitmapLruCache() {
		this(calculateCacheSize());
	}

	/**
     * Calculate approximate cache size based on max memory.
     *
     * @return The cache size to be used, in KB.
     */
    public static int calculateCacheSize() {
        // Uses one eighth of the heap limit. Example: a 256 MB limit gives 262144 KB / 8 = 32768
        // KB.
        final long maxmem = Runtime.getRuntime().maxMemory();
        return (int) (maxmem / 1024) / 8;
    }
	
}
