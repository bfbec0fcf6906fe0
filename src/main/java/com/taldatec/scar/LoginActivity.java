/*
 * Phone-number login with an SMS verification code. The code button validates the number, sends or
 * resends a code through ApiRequest with a shared LoginCodeCallback, and starts a 60-second
 * countdown that ticks every second. An SmsCodeObserver watching the SMS store is given codeInput.
 * The login button works only when the agreement box is checked, and posts phone, verify id, code
 * and an optional coupon to /user/login with LoginCallback. loginModel holds the state shared by
 * these steps, and startNextActivity opens the screen named by the "loging_from" extra before
 * finishing.
 */
package com.taldatec.scar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import model.VerifyInfo;
import network2.ApiRequest;
import network2.JsonCallback;
import app.utils.CommonUtils;
import app.utils.SmsCodeObserver;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	EditText phoneInput;
	TextView codeButton;
	private EditText codeInput;
	View loginButton;
	CheckBox agreeCheckBox;
	private CodeCountDownTimer countDownTimer;
	private String loginFrom;
	private String couponCode;
	VerifyInfo loginModel;
	Context context;
	private SmsCodeObserver smsObserver;
	boolean codeValid = false;
	
	/**
	 * Shared by sendCode and resendCode, so both replies are handled the same way.
	 */
	private JsonCallback responseCallback = new LoginCodeCallback(this);

	/**
	 * Binds views and listeners; it needs setContentView to have run first.
	 * The login button starts disabled.
	 */
	private void initViews() {
		((TextView) findViewById(R.id.back_btn)).setText(R.string.login_title);
		findViewById(R.id.back_btn).setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.phone_num);
		codeButton = (TextView) findViewById(R.id.get_ck_code_btn);
		codeButton.setOnClickListener(this);
		codeInput = (EditText) findViewById(R.id.ck_code);
		loginButton = findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this);
		loginButton.setEnabled(false);

		countDownTimer = new CodeCountDownTimer(this, 60000L, 1000L);
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
		phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
		codeInput.addTextChangedListener(new CodeTextWatcher(this));

		findViewById(R.id.agreement_view).setOnClickListener(this);
		findViewById(R.id.use_shan_agreement).setOnClickListener(this);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_btn);
		agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckListener(this));
	}

	private void sendCode() {
		// The phone is stored in loginModel here, and login later reads it from there rather than
		// from the input field.
		loginModel.setPhone(phoneInput.getText().toString().trim());
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", loginModel.getPhone());
		// The type is the coupon count as text; onCreate sets that count to 1, giving "1".
		params.put("type", String.valueOf(loginModel.getCouponCount()));
		ApiRequest.postJson("/code/send", params, responseCallback);
	}

	private void resendCode() {
		loginModel.setPhone(phoneInput.getText().toString().trim());
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", loginModel.getPhone());
		// The id is the verify id returned by an earlier send.
		params.put("id", loginModel.getVerifyId());
		params.put("type", String.valueOf(loginModel.getCouponCount()));
		ApiRequest.postJson("/code/resend", params, responseCallback);
	}

	private void login() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", loginModel.getPhone());
		params.put("sendId", loginModel.getVerifyId());
		// The message code is read from loginModel, so it and the verify id must be stored there
		// before login runs.
		params.put("validCode", loginModel.getMsgCode());
		// Coupons shorter than 6 characters are left out: "ABC12" is not sent, while "ABC123" is
		// sent and also stored in loginModel.
		if (!TextUtils.isEmpty(couponCode) && couponCode.length() >= 6) {
			loginModel.setCouponCode(couponCode);
			params.put("couponCode", couponCode);
		}
		ApiRequest.postJson("/user/login", params, new LoginCallback(this));
	}

	final void startNextActivity() {
		if(loginFrom != null) {
			Intent it = new Intent();
			try {
				// loginFrom must be a fully qualified class name; if the class does not load, the
				// trace is printed and only finish runs.
				Class<?> nextClass = Class.forName(loginFrom);
				it.setClass(context, nextClass);
				startActivity(it);
				overridePendingTransition(R.anim.left_enter, 0);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Runs in every case, so the login screen always closes.
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including the one in startNextActivity, asks for the right_exit animation
		// for this screen.
		overridePendingTransition(0, R.anim.right_exit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.get_ck_code_btn: {
		    
			String phone = phoneInput.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				CommonUtils.showToast(context, R.string.error_phone_empty);
				break;
			}

			if (!CommonUtils.isValidPhoneNumber(phone)) {
				CommonUtils.showToast(context, R.string.error_phone);
				break;
			}
			String codeBtnText = codeButton.getText().toString().trim();
			// The button text picks the request: the first-time label sends and the resend label
			// resends. Any other text sends nothing, yet countDownTimer.start() below is still
			// called.
			if (codeBtnText.equals(context.getString(R.string.get_ck_code_label))) {
				sendCode();
			} else if (codeBtnText.equals(context.getString(R.string.reget_ck_code_label1))) {
				// resend only when an earlier send returned an id
				if (loginModel.getVerifyId() == null) {
					sendCode();
				} else {
					resendCode();
				}
			}
			countDownTimer.start();
		}
			break;
		case R.id.agreement_view: {
			// Toggling the box fires AgreeCheckListener just as tapping the box itself would.
			agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
		}
		break;
		case R.id.use_shan_agreement: {
			Intent i = new Intent();
			i.setClass(this, WebActivity.class);
			i.putExtra("extra_web_url", "http://www.rental.example/help_agreement.html");
			i.putExtra("extra_web_title", R.string.use_shan_bu);
			startActivity(i);
		}
		break;
		case R.id.login_btn: {
			if (!agreeCheckBox.isChecked()) {
				// Without agreement the button is disabled and no request is sent.
				loginButton.setEnabled(false);
				CommonUtils.showToast(context, R.string.error_use_shan_bu);
				break;
			}

			login();
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		Intent intent = getIntent();
		if (intent != null ) {
			loginFrom = intent.getStringExtra("loging_from");
			couponCode = intent.getStringExtra("extra_couponcode");
		} else {
			loginFrom = null;
		}
		// A fresh VerifyInfo for each screen, so no verify id from an earlier screen is carried
		// over.
		loginModel = new VerifyInfo();
		loginModel.setCouponCount(1);

		setContentView(R.layout.activity_login);
		initViews();
		// Created after initViews so codeInput is already bound. The observer watches the
		// SMS URI and its descendants, and is removed in onDestroy.
		smsObserver = new SmsCodeObserver(this, new Handler(), codeInput);
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the SMS observer registered in onCreate.
		getContentResolver().unregisterContentObserver(smsObserver);
	}

}
