/*
 * After the student authentication is accepted, clears the student checked flag in the saved
 * upload state, opens UserAuthenResultActivity with a left-enter animation and closes this screen.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.content.Intent;

import com.taldatec.scar.R;
import com.taldatec.scar.slidingactivity.userinfo.UserAuthenResultActivity;

import error.ApiError;
import model.UploadState;
import network2.JsonCallback;

import org.json.JSONObject;

class StuAuthSuccessCallback implements JsonCallback {

    final StuAuthActivity activity;

    StuAuthSuccessCallback(StuAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiError apiError) {

    }

    @Override
    public void onResponse(JSONObject response) {

    }

    @Override
    public void onData(JSONObject data) {
        // The state is reloaded from storage and written back, so a stored "pre_upload" value must
        // exist at this point.
        activity.preUpload = (UploadState) activity.app.loadSerializable("pre_upload");
        activity.preUpload.setStudentChecked(false);
        activity.app.saveSerializable("pre_upload", activity.preUpload);
        Intent intent = new Intent(activity.context, UserAuthenResultActivity.class);
        activity.startActivity(intent);
        // The transition is set right after startActivity, where Android applies it to that
        // launch.
        activity.overridePendingTransition(R.anim.left_enter, 0);
        activity.finish();
    }
}
