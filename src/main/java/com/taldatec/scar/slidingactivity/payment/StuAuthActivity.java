/*
 * Handles student card authentication around one persisted UploadState stored under "pre_upload".
 * onCreate replaces that state when none is saved or it belongs to another user. refreshView
 * redraws from it, with the user's studentStatus of 2 taking precedence over the saved state.
 * Picking a file through MediaPickerActivity (request 3) saves status 3 and starts an UploadTask
 * to /upload/upload that reports through viewHolder and uploadListener. Submit posts
 * /user/realapply only when the saved status is 2. onDestroy cancels an unfinished upload and
 * turns a leftover status 3 back into 0.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.mediapicker.MediaPickerActivity;
import com.taldatec.scar.slidingactivity.userinfo.SubmitStateListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import text.TextFormatter;
import app.upload.UploadTask;
import app.utils.UploadConstants;
import model.UploadState;
import model.UploadViewHolder;
import model.User;
import network2.ApiRequest;

public class StuAuthActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    SCarApplication app;
    /**
     * Cached copy of the saved state. Most methods reload it from storage before use rather than
     * trusting this field.
     */
    UploadState preUpload;
    UploadTask uploadTask;
    UploadViewHolder viewHolder;
    /**
     * Built with this activity, and refreshView calls its refreshSubmitState after every redraw.
     */
    SubmitStateListener uploadListener = new StuAuthSubmitStateUpdater(this);
    private User userInfo;
    Button submitButton;
    private View authenNotice;
    private View uploadStuView;
    private View noticeView;
    private TextView uploadLabel;
    private TextView uploadStateView;
    private View uploadStatePic;
    private ImageView uploadPic;
    private View stuPercentLabel;
    private TextView uploadProgress, stuError;
    private View stuPic;


    private void initViews() {
        TextView titleView = (TextView) (findViewById(R.id.back_btn));
        titleView.setText(R.string.authenty_label);
        findViewById(R.id.back_btn).setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        uploadStuView = findViewById(R.id.upload_stu_view);
        noticeView = findViewById(R.id.notice_view);
        noticeView.setVisibility(View.VISIBLE);
        authenNotice = findViewById(R.id.authen_notice);
        authenNotice.setVisibility(View.GONE);
        uploadLabel = (TextView) findViewById(R.id.upload_stu_label);
        uploadStateView = (TextView) findViewById(R.id.upload_stu_state);
        uploadStatePic = findViewById(R.id.upload_stu_state_pic);
        uploadProgress = (TextView) findViewById(R.id.upload_stu_progress);
        uploadPic = (ImageView) findViewById(R.id.upload_stu_pic);
        stuPercentLabel = findViewById(R.id.stu_percent_label);
        stuPic = findViewById(R.id.stu_pic);
        stuError = (TextView) findViewById(R.id.stu_error);
        // Groups the upload views so the holder and the upload task can switch them together.
        viewHolder = new UploadViewHolder(uploadStateView, uploadStatePic, uploadProgress, stuPercentLabel, stuPic, uploadPic, noticeView, authenNotice);
        viewHolder.actionIcon.setOnClickListener(new StuAuthClickListener(this));
    }

    /**
     * Reloads the state each time so the redraw reflects the last save. A user studentStatus of 2
     * copies the user's card image into the state as status 2 and shows success. Otherwise state 0
     * makes the upload area clickable, and a positive state locks it and shows that state. A
     * negative state matches neither branch.
     */
    final void refreshView() {
        uploadStatePic.setVisibility(View.GONE);
        preUpload = (UploadState) app.loadSerializable("pre_upload");
        if (userInfo.studentStatus != 2) {
            if (preUpload.getStudentStatus() == 0) {
                uploadStuView.setOnClickListener(this);
                uploadLabel.setText(R.string.upload_stu_label);
                viewHolder.showContent(false);
                // The error line appears only when the user's status is 3 and the state's checked
                // flag is set; its text takes studentReason.
                stuError.setVisibility(userInfo.studentStatus == 3 && preUpload.isStudentChecked() ? View.VISIBLE : View.GONE);
                Spannable stuErrorSpan = new TextFormatter(null).format(context.getString(R.string.stu_pic_error, userInfo.studentReason));
                stuError.setText(stuErrorSpan);
            } else if (preUpload.getStudentStatus() > 0) {
                uploadStuView.setOnClickListener(null);
                uploadLabel.setText(R.string.stu_label11);
                viewHolder.showContent(true);
                viewHolder.showUploadState(preUpload.getStudentStatus());
                stuError.setVisibility(View.GONE);
            }
        } else {
            // Copies the user's image path into the state so submitCard can send it.
            preUpload.setStudentUploadedPath(userInfo.studentcardImage);
            preUpload.setStudentStatus(2);
            app.saveSerializable("pre_upload", preUpload);
            uploadStuView.setOnClickListener(null);
            uploadLabel.setText(R.string.stu_label11);
            viewHolder.showContent(true);
            viewHolder.showUploadState(preUpload.getStudentStatus());
            stuError.setVisibility(View.GONE);
            uploadPic.setVisibility(View.GONE);
            uploadStateView.setText(R.string.authen_success);
        }
        // Runs after every branch, so the submit control and notices always follow the state just
        // drawn.
        uploadListener.refreshSubmitState();
        updateNoticeVisibility();
    }

    private void updateNoticeVisibility() {
        // Exactly one notice is shown: authenNotice at status 2, noticeView for any other status.
        boolean visible = (preUpload.getStudentStatus() == 2);
        noticeView.setVisibility(visible ? View.GONE : View.VISIBLE);
        authenNotice.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    private void submitCard() {
        // Both the state and the user are reloaded, so the values sent are the latest saved ones.
        preUpload = (UploadState) app.loadSerializable("pre_upload");
        userInfo = app.getCurrentUser();
        if (preUpload.getStudentStatus() == 2) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("studentcardImage", preUpload.getStudentUploadedPath());
            params.put("userId", userInfo.userId);
            ApiRequest.postJson("/user/realapply", params, new StuAuthSuccessCallback(this));
        } else {
            // Any status other than 2, including an upload still in progress, only shows this
            // toast.
            Toast.makeText(context, R.string.err_authen_stu_sub_to_ck, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.right_exit);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            boolean stuupload = false;
            // Only the media picker's request code 3 with non-null data counts as an upload.
            if (requestCode == 3 && data != null) {
                stuupload = true;
            }
            if (stuupload) {
                String tmpPath = data.getStringExtra("temp_file_path");
                // The state is saved as status 3 before refreshView, because refreshView reloads
                // it from storage.
                if (new File(tmpPath).exists()) {
                    preUpload.setStudentPath(tmpPath);
                    preUpload.setStudentStatus(3);
                    app.saveSerializable("pre_upload", preUpload);
                    refreshView();
                    // Uploads the picked file under the "studentcard" name, with progress and
                    // results going to viewHolder and uploadListener.
                    uploadTask = new UploadTask(tmpPath, "studentcard", "/upload/upload", viewHolder, uploadListener);
                    uploadTask.execute(new String[0]);
                } else {
                    Toast.makeText(context, " file doesn't exist ! ", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.upload_stu_view: {
                Intent i = new Intent(context, MediaPickerActivity.class);
                i.putExtra(UploadConstants.uploadTitleKey, context.getString(R.string.upload_stu_label));
                // Passes tag 2 and the upload title to the picker, and request code 3 is matched
                // in onActivityResult.
                i.putExtra(UploadConstants.uploadTagKey, 2);
                startActivityForResult(i, 3);
                overridePendingTransition(R.anim.left_enter, 0);
                break;
            }
            case R.id.submit_btn:
                submitCard();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_authen);
        context = this;
        app = SCarApplication.getInstance();
        userInfo = app.getCurrentUser();
        preUpload = (UploadState) app.loadSerializable("pre_upload");
        // A missing state, or one saved for a different user id, is replaced by a fresh state for
        // this user.
        if (preUpload == null || !userInfo.userId.equals(preUpload.getUserId())) {
            preUpload = new UploadState();
            preUpload.setUserId(userInfo.userId);
            app.saveSerializable("pre_upload", preUpload);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an unfinished upload is cancelled; a finished task is left as it is.
        if (uploadTask != null && uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
            uploadTask.cancel(true);
            uploadTask = null;
        }
        preUpload = (UploadState) app.loadSerializable("pre_upload");
        // An upload cut short leaves status 3 behind, so it is reset to 0 and the next visit
        // offers the upload again.
        if (preUpload.getStudentStatus() == 3) {
            preUpload.setStudentStatus(0);
        }
        app.saveSerializable("pre_upload", preUpload);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs after the picker returns, since Android delivers onActivityResult before
        // onResume.
        refreshView();
    }
}
