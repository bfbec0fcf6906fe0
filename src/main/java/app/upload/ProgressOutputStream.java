package app.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An {@link OutputStream} that reports progress to a {@link ProgressListener}.
 */
public class ProgressOutputStream extends FilterOutputStream {

    // The reference to the listener which to update with the number of bytes written.
    private final ProgressListener listener;

    // The number of bytes already written.
    private long bytesWritten;

    /**
     * Create a {@code ProgressOutputStream} for the given output stream and listener.
     *
     * @param out      the output stream
     * @param listener the progress listener
     */
    public ProgressOutputStream(OutputStream out, ProgressListener listener) {
        super(out);
        this.listener = listener;
        this.bytesWritten = 0;
    }

    @Override
    public void write(int oneByte) throws IOException {
        // Progress is reported only after the wrapped stream accepts the byte, so a failed write
        // reports nothing.
        out.write(oneByte);
        bytesWritten += 1;
        // The listener gets the running total, not the size of this call.
        listener.onProgress(bytesWritten);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        // Passing the whole array on keeps one write per call; FilterOutputStream's default would
        // write it byte by byte.
        out.write(buffer, offset, count);
        bytesWritten += count;
        listener.onProgress(bytesWritten);
    }
}
