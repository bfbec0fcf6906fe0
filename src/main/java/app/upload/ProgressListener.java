package app.upload;

/**
 * Hears the running count of bytes written to an upload body.
 */
public interface ProgressListener {
    void onProgress(long bytesWritten);
}
