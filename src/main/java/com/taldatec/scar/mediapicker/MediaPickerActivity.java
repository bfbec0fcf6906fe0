/*
 * Shows the device's images in a grid and returns one file path to its caller under
 * "temp_file_path". onCreate fixes mode to 1, fills mediaList, then builds the grid and adapter. A
 * tap on an image returns its path at once through PickerItemClickListener. The first cell instead
 * starts the camera with request code 2, and onActivityResult later returns the path stored in
 * tempFilePath before launch.
 */
package com.taldatec.scar.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import analytics.ActivityTracker;
import app.utils.UploadConstants;
import com.taldatec.scar.R;

import java.util.ArrayList;
import java.util.Collections;

public class MediaPickerActivity extends Activity {
    private String title = null;
    private int pickerType = -1;
    private final String imageExtension = ".jpg";
    private Cursor cursor;
    private MediaGridAdapter adapter = null;
    ArrayList mediaList = new ArrayList();
    // 1 means picking images
    int mode;
    GridView gridView;
    String tempFilePath = null;

    /**
     * Only mode 1 fills mediaList; any other mode leaves it empty.
     */
    private void applyMode() {
        switch (mode) {
            case 1:
                loadImages();
                break;
            default:
                break;
        }
    }

    private void loadImages() {
        mediaList = new ArrayList();
        // A placeholder at index 0 stands for the camera cell so grid positions equal list
        // indices.
        MediaEntity entity = new MediaEntity("first_item", "first_item", mode);
        mediaList.add(entity);
        String[] projection = new String[]{"_data", "_id", "title", "_display_name", "datetaken"};
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // Without a cursor the list holds only the placeholder.
        if (cursor == null) {
            return;
        }
        int fileColumn = cursor.getColumnIndexOrThrow("_data");
        int nameColumn = cursor.getColumnIndexOrThrow("_display_name");
        int timeColumn = cursor.getColumnIndexOrThrow("datetaken");
        ArrayList folderMediaList = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                String filePath = cursor.getString(fileColumn);
                String fileName = cursor.getString(nameColumn);
                long dateTaken = cursor.getLong(timeColumn);
                MediaEntity imageItem = new MediaEntity(fileName, filePath, mode);
                imageItem.setDateTaken(dateTaken);
                folderMediaList.add(imageItem);
            } while (cursor.moveToNext());
            // Sorting a separate list keeps the placeholder at index 0 while the images go newest
            // first, by MediaEntity.compareTo.
            Collections.sort(folderMediaList);
            mediaList.addAll(folderMediaList);
        }
        cursor.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled results are ignored, so the picker stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("temp_file_path", tempFilePath);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mode = 1;
        // Runs before the layout and adapter exist; the adapter reads mediaList on each call, so
        // it sees the filled list.
        applyMode();
        setContentView(R.layout.activity_mediapicker);
        title = intent.getStringExtra(UploadConstants.uploadTitleKey);
        pickerType = intent.getIntExtra(UploadConstants.uploadTagKey, -1);
        TextView titleText = (TextView) findViewById(R.id.back_btn);
        titleText.setText(title);
        titleText.setOnClickListener(new BackClickListener(this));
        gridView = (GridView) findViewById(R.id.picker_grid_view);
        adapter = new MediaGridAdapter(this, this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PickerItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.cancelTasks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes pending disk-cache entries out while the activity is leaving the foreground.
        adapter.flushDiskCache();
        ActivityTracker.onPause(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the camera target, so the path chosen before launching the camera is still
        // known if the activity was recreated meanwhile.
        tempFilePath = savedInstanceState.getString("temp_file_path");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("temp_file_path", tempFilePath);
        super.onSaveInstanceState(outState);
    }
}
