/*
 * Handles the student card upload buttons by the String tag of the clicked view. "delete" cancels
 * any running upload and resets the saved upload state. "reUpload" sets student status 3 and
 * starts a new upload of the stored file. In every case the submit button state is refreshed
 * afterwards.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.view.View;

import app.upload.UploadTask;

class StuAuthClickListener implements View.OnClickListener {

    final StuAuthActivity activity;

    StuAuthClickListener(StuAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a non-null String, and any other tag only refreshes the submit state.
        String clickType = (String) v.getTag();
        if (clickType.equals("delete")) {
            if (activity.uploadTask != null && !activity.uploadTask.isCancelled()) {
                activity.uploadTask.cancel(true);
            }
            activity.preUpload.setStudentStatus(0);
            activity.preUpload.setStudentChecked(false);
            activity.preUpload.setDriverPath(null);
            activity.preUpload.setStudentPath(null);
            // The reset state is saved under "pre_upload" before the view refresh, so code that
            // reloads it sees the change.
            activity.app.saveSerializable("pre_upload", activity.preUpload);
            activity.refreshView();
        } else if (clickType.equals("reUpload")) {
            activity.preUpload.setStudentStatus(3);
            activity.preUpload.setStudentChecked(false);
            activity.app.saveSerializable("pre_upload", activity.preUpload);
            activity.viewHolder.showUploadState(activity.preUpload.getStudentStatus());
            activity.uploadTask = new UploadTask(activity.preUpload.getStudentPath(), "studentcard", "/upload/upload", activity.viewHolder, activity.uploadListener);
            activity.uploadTask.execute();
        }
        // 根据当前上传状态，刷新下一步按钮状态
        activity.uploadListener.refreshSubmitState();
    }
}
