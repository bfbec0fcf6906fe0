/*
 * Wraps an output stream so that close, flush and both write methods never throw IOException. Each
 * failure sets the owning editor's hasErrors flag instead, so the editor can check that flag once
 * writing is over.
 */
package diskcache2;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class FaultHidingOutputStream extends FilterOutputStream {
    final DiskCacheEditor editor;

    FaultHidingOutputStream(DiskCacheEditor editor, OutputStream out) {
        super(out);
        this.editor = editor;
    }

    /**
     * Closes the wrapped stream directly, without the flush that FilterOutputStream.close would do
     * first.
     */
    @Override
    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            this.editor.hasErrors = true;
        }
    }

    @Override
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            this.editor.hasErrors = true;
        }
    }

    @Override
    public void write(int oneByte) {
        try {
            out.write(oneByte);
        } catch (IOException e) {
            this.editor.hasErrors = true;
        }
    }

    /**
     * Overridden so the whole range goes to the wrapped stream in one call, not byte by byte as
     * FilterOutputStream's own version does.
     */
    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            out.write(buffer, offset, length);
        } catch (IOException e) {
            this.editor.hasErrors = true;
        }
    }
}
