/*
 * Collects feedback text and posts it to "feedback/add" together with the current user's id and a
 * fixed businessId of "0". The request and its loading dialog share logTag, so onDestroy cancels a
 * request that is still pending. OpinionSubmitCallback receives the reply.
 */
package com.taldatec.scar.rentalactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.utils.LoadingDialogUtils;
import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import network2.ApiRequest;

import java.util.HashMap;
import java.util.Map;

public class OpinionActivity extends BaseActivity {

	/**
	 * Tag shared by the loading dialog, the feedback request and cancelRequest.
	 */
	private static final String logTag = OpinionActivity.class.getSimpleName();

	private EditText contentEdit;

	private void submitFeedback(String userId, String content) {
		// The loading dialog shows before the request is posted.
		LoadingDialogUtils.showLoadingDialog(this, logTag,
				"提交中...");

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("content", content);
		params.put("businessId", "0");

		ApiRequest.postJson("feedback/add", params, new OpinionSubmitCallback(this), logTag);
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rental_opinion);

		contentEdit = (EditText) findViewById(R.id.edtext);
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending feedback request before the activity is torn down.
		ApiRequest.cancelRequest(logTag);
		super.onDestroy();
	}

	public void onSubmit(View v) {
		// A logged-in user is required, because getCurrentUser().userId is read when sending.
		String content = contentEdit.getText().toString();

		// Empty text shows a toast instead of sending, so a tap with nothing typed never reaches
		// the server.
		if (contentEdit != null && contentEdit.length() != 0) {
			submitFeedback(SCarApplication.getInstance().getCurrentUser().userId, content);
		} else {
			Toast.makeText(OpinionActivity.this, "来吐槽下吧~", Toast.LENGTH_LONG)
			.show();
		}
	}
}
