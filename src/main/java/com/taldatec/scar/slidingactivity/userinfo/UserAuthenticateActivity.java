/*
 * Lets the user upload an identity picture and a driver-licence picture, then submit both for
 * authentication. Progress lives in an UploadState saved under "pre_upload"; this activity and its
 * listeners and callbacks reload it before changing it and save it afterwards, so the stored copy,
 * not the preUpload field, is what they share. Tapping a part's area opens MediaPickerActivity;
 * onActivityResult then sets that part to status 3 and starts an UploadTask. Submit is allowed
 * only once both parts reach status 2.
 */
package com.taldatec.scar.slidingactivity.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import text.TextFormatter;

import app.upload.UploadTask;

import app.utils.CommonUtils;
import app.utils.UploadConstants;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.mediapicker.MediaPickerActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import model.UploadState;
import model.UploadViewHolder;
import model.User;

import network2.ApiRequest;

public class UserAuthenticateActivity extends BaseActivity implements View.OnClickListener{

	private View identityUploadView;
	private View driverUploadView;
	private View noticeView;
	private View authenNotice;
	private TextView identityLabel;
	private TextView identityState;
	private View identityStatePic;
	private TextView identityProgress;
	private ImageView identityPic;
	private View identityPicView;
	private View identityPercentLabel;
	private TextView identityError;
	private TextView driverLicLabel;
	private TextView driverState;
	private View driverStatePic;
	private TextView driverProgress;
	private ImageView driverPic;
	private View driverPercentLabel;
	private View driverPicView;
	private TextView driverError;
	private TextView backButton;
	Button submitButton;
	/**
	 * Static, so one flag guards every instance. It is set when a picker opens, and while it is
	 * set, further upload taps show the upload_wait toast instead of opening another picker.
	 */
	public static boolean uploadBusy = false;
	/**
	 * Working copy of the saved state. It is reassigned at each reload, so changes persist only
	 * once saved.
	 */
	UploadState preUpload;
	SCarApplication app;
	private User user;
	Context context;
	UploadTask identityTask;
	UploadTask driverTask;
	UploadViewHolder identityPanel;
	SubmitStateListener submitStateListener = new SubmitStateUpdater(this); 
	UploadViewHolder driverPanel;
	TextFormatter errorFormatter = new TextFormatter(null);
	
	/**
	 * Wraps each part's views in an UploadViewHolder, wires its action icon, and draws both parts
	 * and the notice. It needs app, user, context and a saved state, which onCreate sets first.
	 */
	private void initViews(){
		backButton = (TextView) findViewById(R.id.back_btn);
		backButton.setText(R.string.user_authen_title);
        findViewById(R.id.back_btn).setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        
        identityUploadView = findViewById(R.id.upload_identity_view);
        driverUploadView = findViewById(R.id.upload_driver_lic_view);
        noticeView = findViewById(R.id.notice_view);
        noticeView.setVisibility(View.VISIBLE);
        authenNotice = findViewById(R.id.authen_notice);
        authenNotice.setVisibility(View.GONE);
        identityLabel = (TextView)findViewById(R.id.upload_identity_label);
        identityState = (TextView)findViewById(R.id.upload_identity_state);
        identityStatePic = findViewById(R.id.upload_idty_state_pic);
        identityProgress = (TextView)findViewById(R.id.upload_identity_progress);
        identityPic = (ImageView)findViewById(R.id.upload_identity_pic);
        identityPercentLabel =  findViewById(R.id.iden_percent_label);
        identityPicView = findViewById(R.id.identity_pic);
        identityError = (TextView)findViewById(R.id.identity_error);
        
        driverLicLabel = (TextView)findViewById(R.id.upload_driver_lic_label);
        driverState = (TextView)findViewById(R.id.upload_driver_state);
        driverStatePic = findViewById(R.id.upload_driver_state_pic);
        driverProgress = (TextView)findViewById(R.id.upload_driver_progress);
        driverPic = (ImageView)findViewById(R.id.upload_driver_pic);
        driverPercentLabel = findViewById(R.id.dri_percent_label);
        driverPicView = findViewById(R.id.driver_pic);
        driverError = (TextView)findViewById(R.id.driver_error);
        
        identityPanel = new UploadViewHolder(identityState, identityStatePic, identityProgress, identityPercentLabel, identityPicView, identityPic, noticeView, authenNotice);
        identityPanel.actionIcon.setOnClickListener(new IdentityClickListener(this));
        
        driverPanel = new UploadViewHolder(driverState, driverStatePic, driverProgress, driverPercentLabel, driverPicView, driverPic, noticeView, authenNotice);
        driverPanel.actionIcon.setOnClickListener(new DriverClickListener(this));
       
        // Order matters: the last refresh leaves preUpload freshly loaded, and refreshNoticeState
        // reads it without reloading.
        refreshIdentityState();
        refreshDriverState();
        refreshNoticeState();
	}

	/**
	 * Draws the identity part and then the submit button. A user realNameStatus of 2 overrides the
	 * saved state. Otherwise, saved status 0 shows the tappable upload prompt, a higher status
	 * shows the panel with that status, and a negative one changes nothing.
	 */
	final void refreshIdentityState(){
		identityStatePic.setVisibility(View.GONE);
		preUpload = (UploadState) app.loadSerializable("pre_upload");
		if(user.realNameStatus != 2){
			if(preUpload.getRealNameStatus() == 0){
				identityUploadView.setOnClickListener(this);
		        identityLabel.setText(R.string.upload_identity_label);
		        identityPanel.showContent(false);
		        // The rejection reason shows only when the user has status 3 and the checked flag
		        // is set; a delete or a successful submit clears the flag and so hides the reason.
		        boolean showError = user.realNameStatus == 3 && preUpload.isRealNameChecked();
		        identityError.setVisibility(showError? View.VISIBLE:View.GONE);
		        Spannable sp = errorFormatter.format(context.getString(R.string.identity_pic_error,user.realNameReason));
		        identityError.setText(sp);
			}else if(preUpload.getRealNameStatus() > 0){
				identityUploadView.setOnClickListener(null);
		        identityLabel.setText(R.string.identity_label);
		        identityPanel.showContent(true);
		        identityPanel.showUploadState(preUpload.getRealNameStatus());
		        identityError.setVisibility(View.GONE);
			}
		}else{
			// Copies the user's idcardImage into the drivercardPath field, which submitApplication
			// sends as idcardImage. It also saves status 2 so the submit check counts this part as
			// done.
			preUpload.setDrivercardPath(user.idcardImage);
			preUpload.setRealNameStatus(2);
			app.saveSerializable("pre_upload", preUpload);
			identityUploadView.setOnClickListener(null);
	        identityLabel.setText(R.string.identity_label);
	        identityPanel.showContent(true);
	        identityPanel.showUploadState(preUpload.getRealNameStatus());
	        identityError.setVisibility(View.GONE);
	        identityPic.setVisibility(View.GONE);
	        identityState.setText(R.string.authen_success);
		}
		submitStateListener.refreshSubmitState();
	}
	
	/**
	 * Swaps the general notice for authenNotice when both saved statuses are 2. It reads preUpload
	 * without reloading, so run it after a refresh that loaded the state.
	 */
	final void refreshNoticeState() {
		boolean allDone = preUpload.getRealNameStatus() == 2 && preUpload.getDriverStatus() == 2;
		noticeView.setVisibility(allDone ? View.GONE : View.VISIBLE);
		authenNotice.setVisibility(allDone ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Mirrors refreshIdentityState, using the driver status, reason and views.
	 */
	final void refreshDriverState(){
		driverStatePic.setVisibility(View.GONE);
		preUpload = (UploadState) app.loadSerializable("pre_upload");
		if(user.driverStatus != 2){
			if(preUpload.getDriverStatus() == 0){
				driverUploadView.setOnClickListener(this);
				driverLicLabel.setText(R.string.upload_driver_lic_label);
				driverPanel.showContent(false);
				boolean showError = user.driverStatus == 3 && preUpload.isDriverChecked();
				driverError.setVisibility(showError? View.VISIBLE:View.GONE);
				Spannable sp = errorFormatter.format(context.getString(R.string.driver_pic_error, user.driverReason));
				driverError.setText(sp);
			}else if(preUpload.getDriverStatus() > 0){
				driverUploadView.setOnClickListener(null);
				driverLicLabel.setText(R.string.driver_lic_label);
				driverPanel.showContent(true);
				driverPanel.showUploadState(preUpload.getDriverStatus());
				driverError.setVisibility(View.GONE);
			}
		}else{
			preUpload = (UploadState) app.loadSerializable("pre_upload");
			// The user's drivercardImage goes into realNamePath, which submitApplication sends as
			// drivercardImage.
			preUpload.setRealNamePath(user.drivercardImage);
			preUpload.setDriverStatus(2);
			app.saveSerializable("pre_upload", preUpload);
			driverUploadView.setOnClickListener(null);
			driverLicLabel.setText(R.string.driver_lic_label);
			driverPanel.showContent(true);
			driverPanel.showUploadState(preUpload.getDriverStatus());
			driverError.setVisibility(View.GONE);
	        driverPic.setVisibility(View.GONE);
			driverState.setText(R.string.authen_success);
		}
		submitStateListener.refreshSubmitState();
	}

	/**
	 * Posts only when both saved statuses are 2, reloading the state and the user first. The
	 * button is unclickable otherwise, but this check still guards any other call.
	 */
	private void submitApplication() {
		preUpload = (UploadState) app.loadSerializable("pre_upload");
		user = app.getCurrentUser();
		if(preUpload.getRealNameStatus() == 2 && preUpload.getDriverStatus() == 2){
			Map<String, String> params = new HashMap<String, String>();
			// As the refresh methods stored them, the identity image comes from drivercardPath and
			// the driver image from realNamePath.
			params.put("idcardImage", preUpload.getDrivercardPath());
			params.put("drivercardImage", preUpload.getRealNamePath());
			params.put("userId", user.userId);
			ApiRequest.postJson("/user/realapply", params, new SubmitCallback(this));
		}else{
			Toast.makeText(context, R.string.err_submit_to_ck, Toast.LENGTH_LONG).show();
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
		// 取消了照片选取
		if (data == null)
			uploadBusy = false;
		preUpload = (UploadState) app.loadSerializable("pre_upload");
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: // 身份证
				if (data != null) {
					String path = data.getStringExtra("temp_file_path");
					File f = new File(path);
					if(f.exists()){
						preUpload.setIdcardPath(path);
						preUpload.setRealNameStatus(3);
						// Saved before the refresh, which reloads from storage; the refresh then
						// sees status 3 and shows the panel instead of the prompt.
						app.saveSerializable("pre_upload", preUpload);
						refreshIdentityState();
						identityTask = new UploadTask(path, "idcard",
								"/upload/upload", identityPanel, submitStateListener);
						identityTask.execute();
					}else{
						Toast.makeText(context, " file doesn't exist ! " + path, Toast.LENGTH_LONG).show();
						// Frees the guard so another picture can be picked.
						uploadBusy = false;
					}
				}
				break;
			case 2: // 驾驶证
				if (data != null) {
					String path = data.getStringExtra("temp_file_path");
					File f = new File(path);
					if(f.exists()){
						// The driver picture path goes into studentcardPath, which
						// DriverClickListener's reUpload reads back.
						preUpload.setStudentcardPath(path);
						preUpload.setDriverStatus(3);
						app.saveSerializable("pre_upload", preUpload);
						refreshDriverState();
						driverTask = new UploadTask(path, "drivercard",
								"/upload/upload", driverPanel, submitStateListener);
						driverTask.execute();
					}else{
						Toast.makeText(context, " file doesn't exist ! " , Toast.LENGTH_LONG).show();
						uploadBusy = false;
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The upload areas get this listener only while their saved status is 0. Both share the
	 * uploadBusy guard, so only one picker opens at a time.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.submit_btn:
			submitApplication();
			break;
			case R.id.upload_identity_view:
				if (!uploadBusy) {
					uploadBusy = true;
					Intent intent = new Intent(context,MediaPickerActivity.class);
					intent.putExtra(UploadConstants.uploadTitleKey, context.getString(R.string.upload_identity_label));
					// Tag 0 and request code 1 mark the identity part; the driver branch uses 1
					// and 2.
					intent.putExtra(UploadConstants.uploadTagKey, 0);
					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.left_enter, 0);
				} else {
					CommonUtils.showToast(context, R.string.upload_wait);
				}
				break;
			case R.id.upload_driver_lic_view:
				if (!uploadBusy) {
					uploadBusy = true;
					Intent intent = new Intent(context,MediaPickerActivity.class);
					intent.putExtra(UploadConstants.uploadTitleKey, context.getString(R.string.upload_driver_lic_label));
					intent.putExtra(UploadConstants.uploadTagKey, 1);
					startActivityForResult(intent, 2);
					overridePendingTransition(R.anim.left_enter, 0);
				} else {
					CommonUtils.showToast(context, R.string.upload_wait);
				}
				break;
		default:
			break;
		}
		
	}

	/**
	 * Clears the static busy flag that any earlier instance left, and makes sure the saved state
	 * belongs to this user before drawing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_authenticate);
		context = this;
		app = SCarApplication.getInstance();
		user = app.getCurrentUser();
		uploadBusy = false;
		// With no logged-in user the screen finishes at once. The return keeps initViews
		// from touching a null user.
		if(user == null || TextUtils.isEmpty(user.userId)){
			finish();
			return;
		}
		preUpload = (UploadState) app.loadSerializable("pre_upload");
		// State of another user, or no state at all, is replaced by a fresh UploadState for this
		// user and saved at once so later reloads find it.
		if(preUpload == null || !user.userId.equals(preUpload.getUserId())){
			preUpload = new UploadState();
			preUpload.setUserId(user.userId);
			app.saveSerializable("pre_upload", preUpload);
		}
		initViews();
	}

	/**
	 * Cancels unfinished uploads and turns any part still at status 3 back to 0, so the next visit
	 * shows the upload prompt rather than a dropped upload.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		uploadBusy = false;
		if(identityTask != null && identityTask.getStatus() != AsyncTask.Status.FINISHED){
			identityTask.cancel(true);
			identityTask = null;
		}
		if(driverTask != null && driverTask.getStatus() != AsyncTask.Status.FINISHED){
			driverTask.cancel(true);
			driverTask = null;
		}
		preUpload = (UploadState) app.loadSerializable("pre_upload");
		// Nothing is saved when onCreate finished early for want of a user.
		if(preUpload == null)
			return;
		// Example: identity 3 and driver 2 are saved as 0 and 2.
		if(preUpload.getRealNameStatus() == 3)
			preUpload.setRealNameStatus(0);
		if(preUpload.getDriverStatus() == 3)
			preUpload.setDriverStatus(0);
		app.saveSerializable("pre_upload", preUpload);
	}

	/**
	 * Redraws the submit button whenever the screen returns, such as after the picker.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		submitStateListener.refreshSubmitState();
	}

}
