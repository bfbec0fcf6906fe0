package cache;

import android.util.LruCache;

/**
 * The app's memory caches: android.util.LruCache used raw, sized by the subclasses' sizeOf.
 */
public class BaseLruCache extends LruCache {
	public BaseLruCache(int maxSize) {
		super(maxSize);
	}
}
