/*
 * Builds one grid thumbnail off the main thread. The disk cache, keyed by the MD5 of the image
 * path, holds a JPEG bounded near 100x100. On a miss the image is decoded small, written and
 * committed, and the entry is read again. The decoded bitmap goes into the memory cache under the
 * plain path. On the main thread it is set on the ImageView that still carries that path as its
 * tag, and the task then leaves pendingTasks.
 */
package com.taldatec.scar.mediapicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.taldatec.scar.SCarApplication;

import diskcache2.CacheSnapshot;
import diskcache2.DiskCacheEditor;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

class ThumbnailLoadTask extends AsyncTask {
    private String imagePath;
    final MediaGridAdapter adapter;

    ThumbnailLoadTask(MediaGridAdapter gridAdapter) {
        adapter = gridAdapter;
    }

    /**
     * Returns false when the decode fails or the mode is not 1, so the caller aborts the edit
     * instead of committing an empty entry.
     */
    private boolean writeThumbnail(String imagePath, OutputStream outputStream) {
        Bitmap thumbnail = null;
        switch (adapter.activity.mode) {
            case 1:
                thumbnail = BitmapDecoder.decodeSampledBitmap(imagePath, 100, 100);
                break;
            default:
                break;
        }
        if (thumbnail == null) {
            return false;
        }
        return thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
    }

    @Override
    protected Bitmap doInBackground(Object[] params) {
        return loadBitmap((String[]) params);
    }

    protected Bitmap loadBitmap(String... strings) {
        imagePath = strings[0];
        FileInputStream inputStream = null;
        FileDescriptor fd = null;
        Bitmap bitmap = null;
        try {
            String key = adapter.md5(imagePath);
            CacheSnapshot snapshot = SCarApplication.getInstance().diskCache.get(key);
            // If edit returns null no entry is written, and the second get alone decides whether a
            // thumbnail exists.
            if (snapshot == null) {
                DiskCacheEditor imageEdit = SCarApplication.getInstance().diskCache.edit(key);
                if (imageEdit != null) {
                    OutputStream outputStream = imageEdit.newOutputStream(0);
                    boolean writeSuccess = writeThumbnail(imagePath, outputStream);
                    outputStream.close();
                    if (writeSuccess) {
                        imageEdit.commit();
                    } else {
                        imageEdit.abort();
                    }
                }
                // Reads the entry back after the write, so both the hit and the miss paths decode
                // from the same stored file.
                snapshot = SCarApplication.getInstance().diskCache.get(key);
            }
            if (snapshot != null) {
                inputStream = (FileInputStream) snapshot.getStream(0);
                fd = inputStream.getFD();
            }
            if (fd != null) {
                bitmap = BitmapFactory.decodeFileDescriptor(fd);
            }
            if (bitmap != null) {
                // Memory-cache keys are raw paths, matching the lookup in loadThumbnail, while
                // disk-cache keys are their MD5 hex.
                adapter.cacheBitmap(strings[0], bitmap);
            }
            if (fd == null && inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            if (fd == null && inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        } finally {
            // Closed here also after a decode, which has read all it needs from the descriptor.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Object object) {
        showThumbnail((Bitmap) object);
    }

    protected void showThumbnail(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Null when the cell was reused for another path; the bitmap then stays only in the memory
        // cache and appears on that cell's next getView.
        ImageView imageView = (ImageView) adapter.gridView.findViewWithTag(imagePath);
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        adapter.pendingTasks.remove(this);
    }
}
