/*
 * Bundles the open input streams for one key's values with the sequence number they were read
 * under. getStream hands out the stream for a value index, and close shuts every stream quietly.
 */
package diskcache2;

import java.io.Closeable;
import java.io.InputStream;

public final class CacheSnapshot implements Closeable {
    final DiskLruCache cache;
    private final String key;
    private final long sequenceNumber;
    private final InputStream[] streams;

    CacheSnapshot(DiskLruCache cache, String key, long sequenceNumber, InputStream[] streams) {
        this.cache = cache;
        this.key = key;
        this.sequenceNumber = sequenceNumber;
        this.streams = streams;
    }

    /**
     * The index must lie within the streams array, or ArrayIndexOutOfBoundsException is thrown.
     */
    public InputStream getStream(int index) {
        return this.streams[index];
    }

    @Override
    public void close() {
        for (InputStream stream : this.streams) {
            DiskLruCache.closeQuietly(stream);
        }
    }
}
