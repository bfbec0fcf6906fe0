/*
 * Holds one edit of a DiskLruCache entry. DiskLruCache.edit creates it and makes it the entry's
 * current editor. The streams it hands out write the dirty files. commit or abort passes it back
 * to completeEdit, which first checks that it is still the entry's current editor.
 */
package diskcache2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Edits the values of one entry. Writes go to dirty files; commit() makes them the entry's clean
 * values, abort() drops them. A failed write sets hasErrors, and commit() then removes the entry.
 */
public final class DiskCacheEditor {
    final DiskLruCache cache;
    final CacheEntry entry;
    final boolean[] written;
    boolean hasErrors;
    boolean committed;

    DiskCacheEditor(DiskLruCache cache, CacheEntry entry) {
        this.cache = cache;
        this.entry = entry;
        // Only a new entry tracks which indexes were written, because completeEdit demands every
        // one of them. An existing entry keeps its old value at any index left unwritten.
        this.written = entry.readable ? null : new boolean[cache.valueCount];
    }

    public OutputStream newOutputStream(int index) throws IOException {
        synchronized (this.cache) {
            // Once completeEdit has cleared or replaced this editor, it may open no more streams.
            if (this.entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            if (!this.entry.readable) {
                this.written[index] = true;
            }
            File dirtyFile = this.entry.getDirtyFile(index);
            FileOutputStream out;
            try {
                out = new FileOutputStream(dirtyFile);
            } catch (FileNotFoundException e) {
                this.cache.directory.mkdirs();
                out = new FileOutputStream(dirtyFile);
            }
            return new FaultHidingOutputStream(this, out);
        }
    }

    public void commit() throws IOException {
        if (this.hasErrors) {
            // A failed write cannot leave old values behind as if nothing happened: the edit is
            // abandoned and the whole entry removed.
            this.cache.completeEdit(this, false);
            this.cache.remove(this.entry.key);
        } else {
            this.cache.completeEdit(this, true);
        }
        this.committed = true;
    }

    public void abort() throws IOException {
        this.cache.completeEdit(this, false);
    }
}
