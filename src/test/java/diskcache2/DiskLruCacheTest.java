/*
 * Writes one value through a cache editor, commits, and closes the cache. It then opens a new
 * cache on the same folder and checks that the same bytes are read back, so a committed entry
 * outlives the instance that wrote it.
 */
package diskcache2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskLruCacheTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void committedEntryIsReadBackAfterReopening() throws Exception {
		File dir = tmp.newFolder("thumb");
		byte[] value = "thumbnail bytes".getBytes("UTF-8");
		DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 10 * 1024 * 1024);
		assertNull(cache.get("abc123"));
		DiskCacheEditor editor = cache.edit("abc123");
		OutputStream out = editor.newOutputStream(0);
		out.write(value);
		out.close();
		// The entry is committed before the cache is closed, so the reopened cache can find it.
		editor.commit();
		cache.close();

		DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 10 * 1024 * 1024);
		CacheSnapshot snapshot = reopened.get("abc123");
		FileInputStream in = (FileInputStream) snapshot.getStream(0);
		byte[] read = new byte[value.length];
		// A single read must return every byte.
		assertEquals(value.length, in.read(read));
		snapshot.close();
		assertArrayEquals(value, read);
	}
}
