/*
 * Keeps the bookkeeping for one key of a disk cache: one recorded length per value slot, a
 * readable flag, the editor in progress and a sequence number, and builds the final and temporary
 * file paths for each slot. setLengths parses a journal line's fields into lengths, and getLengths
 * writes them back as text.
 */
package diskcache2;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

final class CacheEntry {
    final DiskLruCache cache;
    final String key;
    /**
     * Sized to cache.valueCount in the constructor, so slot i always matches value index i.
     */
    final long[] lengths;
    boolean readable;
    DiskCacheEditor currentEditor;
    long sequenceNumber;

    CacheEntry(DiskLruCache cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[cache.valueCount];
    }

    /**
     * Needs exactly valueCount fields, e.g. valueCount 2 with ["12","340"] gives {12, 340}; a
     * wrong count or any non-numeric field ends in IOException, and slots parsed before the bad
     * field keep their new values.
     */
    void setLengths(String[] strings) throws IOException {
        if (strings.length != this.cache.valueCount) {
            throw newInvalidLineException(strings);
        }
        int i = 0;
        try {
            while (i < strings.length) {
                this.lengths[i] = Long.parseLong(strings[i]);
                i++;
            }
        } catch (NumberFormatException e) {
            throw newInvalidLineException(strings);
        }
    }

    /**
     * Throws the IOException itself, with the whole offending line in its message, so it never
     * returns to its caller.
     */
    private IOException newInvalidLineException(String[] stringArray) throws IOException {
        throw new IOException("unexpected journal line: " + Arrays.toString(stringArray));
    }

    /**
     * Final file for a slot, named key plus "." plus index, e.g. key "abc" and i 0 give "abc.0" in
     * the cache directory.
     */
    public File getCleanFile(int i) {
        return new File(this.cache.directory, this.key + "." + i);
    }

    /**
     * Each length is preceded by a space, e.g. {12, 340} becomes " 12 340"; with no slots the
     * result is "".
     */
    public String getLengths() {
        StringBuilder result = new StringBuilder();
        for (long size : this.lengths) {
            result.append(' ').append(size);
        }
        return result.toString();
    }

    /**
     * Same name as the final file plus ".tmp", e.g. "abc.0.tmp", so both files sit side by side in
     * the cache directory.
     */
    public File getDirtyFile(int i) {
        return new File(this.cache.directory, this.key + "." + i + ".tmp");
    }
}
