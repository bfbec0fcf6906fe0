/*
 * Handles grid taps in the picker: in mode 1 the first cell launches the camera, and any other
 * cell returns its file path and finishes the activity.
 */
package com.taldatec.scar.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.taldatec.scar.SCarApplication;

import java.io.File;

class PickerItemClickListener implements AdapterView.OnItemClickListener {
    final MediaPickerActivity activity;

    PickerItemClickListener(MediaPickerActivity mediaPickerActivity) {
        activity = mediaPickerActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                // the first cell opens the camera
                if (activity.mode == 1) {
                    // The file name is the current time in milliseconds plus ".jpg", placed in the
                    // app cache directory; tempFilePath holds the same path as a string so
                    // onActivityResult can return it.
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    StringBuilder nameBuilder = new StringBuilder();
                    nameBuilder.append(System.currentTimeMillis());
                    nameBuilder.append(".jpg");
                    Uri imageUri = Uri.fromFile(new File(SCarApplication.getInstance().getCacheDir(), nameBuilder.toString()));
                    activity.tempFilePath = SCarApplication.getInstance().getCacheDir() + "/" + nameBuilder.toString();
                    // "output" is the key MediaStore.EXTRA_OUTPUT names, telling the camera where
                    // to write; request code 2 is the one onActivityResult handles.
                    intent.putExtra("output", imageUri);
                    activity.startActivityForResult(intent, 2);
                    break;
                }
            default:
                if (activity.mode == 1) {
                    Intent intent = new Intent();
                    // The position indexes mediaList directly because the grid shows that same
                    // list, camera cell included.
                    intent.putExtra("temp_file_path", ((MediaEntity) activity.mediaList.get(position)).getPath());
                    // The caller gets RESULT_OK with the chosen path under the same key the camera
                    // route uses.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    return;
                }
        }
    }
}
