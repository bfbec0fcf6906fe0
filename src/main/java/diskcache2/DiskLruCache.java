/*
 * Keeps lruEntries, size and the journal writer in step under the cache's lock. open replays the
 * journal line by line to rebuild lruEntries, then processJournal totals the sizes and discards
 * edits that never finished; later calls append to the same journal. edit logs DIRTY and hands out
 * a DiskCacheEditor. Its commit or abort comes back through completeEdit, which moves dirty files
 * over clean ones, adjusts size and logs CLEAN or REMOVE. get logs READ and remove logs REMOVE.
 * Once redundant lines pile up, rebuildJournal rewrites the journal from the map.
 */
package diskcache2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * A size-bounded cache of files on disk. Each entry has a string key and valueCount values, stored
 * as the files "key.0", "key.1", ... in directory. A journal records every change (DIRTY when an
 * edit starts, CLEAN with the value lengths when it is committed, REMOVE, READ), so the cache is
 * rebuilt from it when opened again. Least recently used entries are dropped once the total size
 * goes over maxSize.
 */
public final class DiskLruCache implements Closeable {
    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TEMP = "journal.tmp";
    static final String MAGIC = "libcore.io.DiskLruCache";
    static final String VERSION_1 = "1";
    /**
     * Keys become file names and journal words, so only letters, digits, underscore and hyphen are
     * allowed, 1 to 120 of them. A key can therefore never hold a space that would split a journal
     * line wrongly.
     */
    static final Pattern LEGAL_KEY_PATTERN = Pattern.compile("[A-Za-z0-9_-]{1,120}");
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    private static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;

    final File directory;
    final int valueCount;
    private final File journalFile;
    private final File journalFileTmp;
    private final int appVersion;
    private final long maxSize;
    /**
     * Sum of the recorded lengths of every value of every entry in lruEntries; it is compared with
     * maxSize to decide when to trim.
     */
    private long size = 0;
    /**
     * Null once the cache is closed; checkNotClosed relies on this.
     */
    private Writer journalWriter;
    /**
     * Access order (third argument true): each get or put moves the key to the end. Iteration
     * therefore runs from least to most recently used, and trimToSize drops entries from the
     * front.
     */
    private final LinkedHashMap<String, CacheEntry> lruEntries = new LinkedHashMap<String, CacheEntry>(0, 0.75f, true);
    /**
     * Journal lines that a rebuild would drop; journalRebuildRequired compares this with the entry
     * count.
     */
    private int redundantOpCount;
    /**
     * Handed to an entry on each successful commit and carried by the snapshots of that entry.
     */
    private long nextSequenceNumber = 0;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TEMP);
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory, reading its journal when there is one. A journal written for
     * another appVersion or valueCount, or a damaged one, empties the cache.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Both limits must be positive; valueCount sets the length of the written array and of
        // every per-value loop.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                cache.journalWriter = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(cache.journalFile, true), StandardCharsets.US_ASCII));
                return cache;
            } catch (IOException journalIsCorrupt) {
                // delete empties the directory. A fresh instance is built below because this one's
                // map and size may hold a partial replay.
                cache.delete();
            }
        }
        // Reached when there is no journal or the old one was damaged. The directory is created
        // and a journal holding only the header is written.
        directory.mkdirs();
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(this.journalFile), StandardCharsets.US_ASCII));
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String appVersionString = reader.readLine();
            String valueCountString = reader.readLine();
            String blank = reader.readLine();
            // The five header lines must read the magic string, version 1, this cache's appVersion
            // and valueCount, then a blank line. Any mismatch throws, and open then wipes the
            // cache.
            if (!MAGIC.equals(magic) || !VERSION_1.equals(version)
                    || !Integer.toString(this.appVersion).equals(appVersionString)
                    || !Integer.toString(this.valueCount).equals(valueCountString) || !"".equals(blank)) {
                throw new IOException("unexpected journal header: [" + magic + ", " + version + ", "
                        + valueCountString + ", " + blank + "]");
            }
            int lineCount = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
                lineCount++;
            }
            // Each surviving entry needs one line and the rest are redundant: 10 lines leaving 4
            // entries gives 6.
            this.redundantOpCount = lineCount - this.lruEntries.size();
        } finally {
            closeQuietly(reader);
        }
    }

    private void readJournalLine(String line) throws IOException {
        // Lines read "CLEAN key len...", "DIRTY key", "REMOVE key" or "READ key"; the word before
        // the first space names the operation.
        int firstSpace = line.indexOf(' ');
        if (firstSpace == -1) {
            throw new IOException("unexpected journal line: " + line);
        }
        int keyBegin = firstSpace + 1;
        int secondSpace = line.indexOf(' ', keyBegin);
        String key;
        if (secondSpace == -1) {
            key = line.substring(keyBegin);
            // Comparing firstSpace with the word's length makes the word match exactly, not merely
            // start with REMOVE.
            if (firstSpace == REMOVE.length() && line.startsWith(REMOVE)) {
                this.lruEntries.remove(key);
                return;
            }
        } else {
            key = line.substring(keyBegin, secondSpace);
        }
        // Any other line creates the entry if it is absent. The get also marks the key as just
        // used, so replaying READ lines restores the recency order.
        CacheEntry entry = this.lruEntries.get(key);
        if (entry == null) {
            entry = new CacheEntry(this, key);
            this.lruEntries.put(key, entry);
        }
        // CLEAN ends any edit and makes the values readable, with the lengths written after the
        // key.
        if (secondSpace != -1 && firstSpace == CLEAN.length() && line.startsWith(CLEAN)) {
            entry.readable = true;
            entry.currentEditor = null;
            entry.setLengths(line.substring(secondSpace + 1).split(" "));
        } else if (secondSpace == -1 && firstSpace == DIRTY.length() && line.startsWith(DIRTY)) {
            // A DIRTY with no later CLEAN leaves this editor set, which processJournal reads as an
            // unfinished edit.
            entry.currentEditor = new DiskCacheEditor(this, entry);
        } else if (!(secondSpace == -1 && firstSpace == READ.length() && line.startsWith(READ))) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Adds up the size of the clean entries and drops the ones whose edit never finished.
     */
    private void processJournal() throws IOException {
        deleteIfExists(this.journalFileTmp);
        // A copy of the keys is iterated because entries are removed inside the loop.
        for (String key : new ArrayList<String>(this.lruEntries.keySet())) {
            CacheEntry entry = this.lruEntries.get(key);
            if (entry.currentEditor == null) {
                for (int t = 0; t < this.valueCount; t++) {
                    this.size += entry.lengths[t];
                }
            } else {
                // The edit was interrupted. Its dirty files and any earlier clean files are
                // deleted and the entry dropped, so its lengths are never counted.
                entry.currentEditor = null;
                for (int t = 0; t < this.valueCount; t++) {
                    deleteIfExists(entry.getCleanFile(t));
                    deleteIfExists(entry.getDirtyFile(t));
                }
                this.lruEntries.remove(key);
            }
        }
    }

    /**
     * Writes a journal without redundant lines, replacing the current one.
     */
    private synchronized void rebuildJournal() throws IOException {
        if (this.journalWriter != null) {
            this.journalWriter.close();
        }
        // The new journal is written in full to journal.tmp before the old one is deleted and
        // replaced. processJournal removes a leftover temp file on the next open.
        Writer writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(this.journalFileTmp), StandardCharsets.US_ASCII));
        try {
            writer.write(MAGIC + "\n" + VERSION_1 + "\n" + this.appVersion + "\n" + this.valueCount + "\n\n");
            for (CacheEntry entry : this.lruEntries.values()) {
                // An entry still being edited is logged as DIRTY, so a crash before its completion
                // is found on replay.
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                } else {
                    writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
                }
            }
        } finally {
            writer.close();
        }
        deleteIfExists(this.journalFile);
        if (!this.journalFileTmp.renameTo(this.journalFile)) {
            throw new IOException("cannot rename " + this.journalFileTmp);
        }
        this.journalWriter = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(this.journalFile, true), StandardCharsets.US_ASCII));
        // Every line of the new journal is needed, so the count starts over.
        this.redundantOpCount = 0;
    }

    private static void deleteIfExists(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("failed to delete " + file);
        }
    }

    /**
     * Returns a snapshot of the entry named key, or null when there is none or it is not readable.
     * Its streams are FileInputStreams over the values' files.
     */
    public synchronized CacheSnapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        CacheEntry entry = this.lruEntries.get(key);
        // An entry that is not readable has only an edit in progress and no committed values.
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] ins = new InputStream[this.valueCount];
        // Every value file is opened before anything is journaled, so a missing file returns null
        // without logging a READ.
        try {
            for (int i = 0; i < this.valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException e) {
            // A file deleted by hand: the entry counts as absent.
            for (InputStream in : ins) {
                // Slots not yet reached are null, which closeQuietly skips.
                closeQuietly(in);
            }
            return null;
        }
        // A READ line is always redundant; the get above has already made the key the most
        // recently used.
        this.redundantOpCount++;
        this.journalWriter.append(READ + ' ' + key + '\n');
        if (journalRebuildRequired()) {
            rebuildJournal();
        }
        return new CacheSnapshot(this, key, entry.sequenceNumber, ins);
    }

    /**
     * Returns an editor for the entry named key, or null when another edit of it is in progress.
     */
    public synchronized DiskCacheEditor edit(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        CacheEntry entry = this.lruEntries.get(key);
        // The entry goes into the map at once, so a second edit of the same key finds its editor
        // and returns null.
        if (entry == null) {
            entry = new CacheEntry(this, key);
            this.lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        DiskCacheEditor editor = new DiskCacheEditor(this, entry);
        entry.currentEditor = editor;
        this.journalWriter.write(DIRTY + ' ' + key + '\n');
        // Flushed so that the DIRTY line is on disk before any value file is written; if the
        // process dies, the next open deletes those files.
        this.journalWriter.flush();
        return editor;
    }

    synchronized void completeEdit(DiskCacheEditor editor, boolean success) throws IOException {
        CacheEntry entry = editor.entry;
        // An editor that was already completed, or replaced, is rejected.
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        // Only a new entry must have every value; an existing entry keeps its old values where
        // nothing was written.
        if (success && !entry.readable) {
            // A new entry must have a value at every index.
            for (int i = 0; i < this.valueCount; i++) {
                if (!editor.written[i]) {
                    // abort re-enters this method with success false, which deletes the dirty
                    // files and drops the entry before the exception is raised.
                    editor.abort();
                    throw new IllegalStateException("Newly created entry didn't create value for index " + i);
                }
                // If an index was marked written but its dirty file is gone, the edit is quietly
                // aborted instead of committed.
                if (!entry.getDirtyFile(i).exists()) {
                    editor.abort();
                    return;
                }
            }
        }
        for (int i = 0; i < this.valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.getCleanFile(i);
                    deleteIfExists(clean);
                    if (!dirty.renameTo(clean)) {
                        throw new IOException("cannot rename " + dirty);
                    }
                    long oldLength = entry.lengths[i];
                    long newLength = clean.length();
                    entry.lengths[i] = newLength;
                    // For example, an old length of 100 replaced by 250 raises size by 150.
                    this.size = this.size - oldLength + newLength;
                }
            } else {
                deleteIfExists(dirty);
            }
        }
        // Completing the edit makes its DIRTY line redundant.
        this.redundantOpCount++;
        entry.currentEditor = null;
        // On success, or when a failed edit was of an entry that was already readable, CLEAN is
        // logged with the current lengths, so the old values stay. A failed first edit removes the
        // entry.
        if (entry.readable || success) {
            entry.readable = true;
            this.journalWriter.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
            if (success) {
                entry.sequenceNumber = this.nextSequenceNumber++;
            }
        } else {
            this.lruEntries.remove(entry.key);
            this.journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        this.journalWriter.flush();
        // trimToSize goes through remove, which may rebuild the journal itself, so the need for a
        // rebuild is checked again afterwards.
        if (this.size > this.maxSize || journalRebuildRequired()) {
            trimToSize();
            if (journalRebuildRequired()) {
                rebuildJournal();
            }
        }
    }

    /**
     * The journal is compacted once it holds at least 2000 redundant lines and more of them than
     * entries.
     */
    private boolean journalRebuildRequired() {
        // For example, 2500 redundant lines over 3000 entries do not yet trigger a rebuild; 2500
        // over 2000 entries do.
        return this.redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD
                && this.redundantOpCount >= this.lruEntries.size();
    }

    /**
     * Drops the entry named key and its files. An entry being edited is kept, and false returned.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        CacheEntry entry = this.lruEntries.get(key);
        // Returning false for an entry under edit also makes trimToSize pass over it.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < this.valueCount; i++) {
            deleteIfExists(entry.getCleanFile(i));
            this.size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        this.redundantOpCount++;
        this.journalWriter.append(REMOVE + ' ' + key + '\n');
        this.lruEntries.remove(key);
        if (journalRebuildRequired()) {
            rebuildJournal();
        }
        return true;
    }

    private void checkNotClosed() {
        if (this.journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * Drops least recently used entries until the size is within maxSize, then writes the journal
     * out.
     */
    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
        this.journalWriter.flush();
    }

    @Override
    public synchronized void close() throws IOException {
        if (this.journalWriter == null) {
            return;
        }
        // A copy is iterated because aborting a new entry removes it from lruEntries.
        for (CacheEntry entry : new ArrayList<CacheEntry>(this.lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        trimToSize();
        this.journalWriter.close();
        // Null marks the cache closed: a second close returns at once and other public calls
        // throw.
        this.journalWriter = null;
    }

    private void trimToSize() throws IOException {
        // Iterates from least recently used. remove refuses entries under edit, so size can stay
        // above maxSize when only those remain.
        for (String key : new ArrayList<String>(this.lruEntries.keySet())) {
            if (this.size <= this.maxSize) {
                break;
            }
            remove(key);
        }
    }

    /**
     * Closes the cache and deletes everything in its directory.
     */
    public void delete() throws IOException {
        close();
        // listFiles returns null when the directory is missing or cannot be read; only files
        // directly inside it are deleted.
        File[] files = this.directory.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteIfExists(file);
            }
        }
    }

    private void validateKey(String key) {
        if (!LEGAL_KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match regex [A-Za-z0-9_-]{1,120}: \"" + key + "\"");
        }
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
