/*
 * Supplies the picker grid from the activity's mediaList, where position 0 is the camera cell and
 * every other cell shows a thumbnail. A thumbnail comes from the application's in-memory
 * imageCache, keyed by file path. Otherwise a ThumbnailLoadTask fills the disk and memory caches
 * and then finds its ImageView by that path tag. pendingTasks holds each task from launch until it
 * posts its result, so cancelTasks can stop them when the activity is destroyed.
 */
package com.taldatec.scar.mediapicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MediaGridAdapter extends BaseAdapter {
    Set pendingTasks;
    GridView gridView;
    final MediaPickerActivity activity;

    /**
     * Reads picker.gridView once, so the activity must set its grid before building the adapter,
     * as onCreate does.
     */
    public MediaGridAdapter(MediaPickerActivity picker, Context context) {
        this.activity = picker;
        gridView = picker.gridView;
        pendingTasks = new HashSet();
    }

    /**
     * Turns each byte into two lowercase hex digits; masking with 255 makes byte -1 give "ff", and
     * a lone digit is padded, so 10 gives "0a".
     */
    private String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    @Override
    public int getCount() {
        return activity.mediaList.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntity(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.grid_item_image, null);
        }
        // Each cell's height is a third of the screen width.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SCarApplication.getInstance().getScreenWidth() / 3));
        MediaEntity entity = (MediaEntity) activity.mediaList.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_thumbnail);
        String thumbnailPath = entity.getPath();
        // The tag lets a finished ThumbnailLoadTask find this cell, and skip it once the view has
        // been reused for another path.
        imageView.setTag(thumbnailPath);
        if (position == 0) {
            if (activity.mode == 1) {
                imageView.setImageResource(R.drawable.btn_photo_picker);
            }
        } else {
            // Clears a recycled view's old picture before the asynchronous load fills it.
            imageView.setImageBitmap(null);
            loadThumbnail(imageView, thumbnailPath);
        }
        return convertView;
    }

    public Bitmap getCachedBitmap(String key) {
        return (Bitmap) SCarApplication.getInstance().imageCache.get(key);
    }

    public MediaEntity getEntity(int position) {
        return (MediaEntity) activity.mediaList.get(position);
    }

    public void cancelTasks() {
        if (pendingTasks != null) {
            Iterator iterator = pendingTasks.iterator();
            while (iterator.hasNext()) {
                ThumbnailLoadTask task = (ThumbnailLoadTask) iterator.next();
                // Passing false lets a task that is already decoding run on; it only marks the
                // task cancelled.
                task.cancel(false);
            }
        }
    }

    public void loadThumbnail(ImageView imageView, String key) {
        try {
            Bitmap image = getCachedBitmap(key);
            if (image == null) {
                ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(this);
                pendingTasks.add(thumbnailLoadTask);
                thumbnailLoadTask.execute(new String[]{key});
            } else if (imageView != null && image != null) {
                imageView.setImageBitmap(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first bitmap stored for a key and never replaces it.
     */
    public void cacheBitmap(String key, Bitmap bitmap) {
        if (getCachedBitmap(key) == null) {
            SCarApplication.getInstance().imageCache.put(key, bitmap);
        }
    }

    /**
     * Gives the disk-cache key for a path as 32 hex digits; if MD5 is unavailable it falls back to
     * the decimal string of hashCode.
     */
    public String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            return toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(input.hashCode());
        }
    }

    public void flushDiskCache() {
        if (SCarApplication.getInstance().diskCache != null) {
            try {
                SCarApplication.getInstance().diskCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
