/*
 * A coupon-code entry screen: the user types a code, submits it, and then sees a result panel with
 * a button that leads onward. Logged-in users post the code with their userId to
 * /couponcode/binding, and others post the code alone to /couponcode/check. Both answers go to a
 * PreferentialLoadCallback. The input carries a CouponCodeTransformationMethod and a
 * PreferentialWatcher, and the submit button starts unclickable.
 */
package com.taldatec.scar.slidingactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.LoginActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import model.CouponTypeInfo;
import network2.ApiRequest;
import app.utils.LoadingDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class SlidingPreferentialActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = SlidingPreferentialActivity.class.getSimpleName();

	private EditText couponCodeInput;

	View submitButton;

	private View resultLayout;

	private TextView resultMessage;

	private View resultButton;

	/**
	 * Holds the code as last submitted, not as currently typed, and result_btn hands this value to
	 * login.
	 */
	private String couponCode;

	/**
	 * No method here assigns it, and while it is null, result_btn goes to login.
	 */
	CouponTypeInfo bindingInfo;

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.right_exit);
	}

	public void onBack(View v) {
		finish();
	}

	/**
	 * Hides the input and the submit button and shows the result panel with the couponcode_result1
	 * text.
	 */
	void showResult(float amount) {
		couponCodeInput.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		resultMessage.setText(R.string.couponcode_result1);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		case R.id.couponCodeBTN:
			// Login state picks the endpoint. The check path passes a null userId, so no userId
			// key is sent.
			if (SCarApplication.getInstance().isLoggedIn()) {
				submitCoupon("/couponcode/binding", SCarApplication.getInstance().getCurrentUser().userId);
			} else {
				submitCoupon("/couponcode/check", null);
			}
			break;
		case R.id.result_btn:
			Intent intent = null;
			// Logged out goes to login, as do logged in with a null bindingInfo and couponClass 2.
			// Only logged in with couponClass 1 opens the coupon list.
			if (!SCarApplication.getInstance().isLoggedIn() || bindingInfo == null || bindingInfo.getCouponClass() != 1) {
				intent = new Intent(this, LoginActivity.class);
				// Login receives the coupon screen's class name and the submitted code under
				// extra_couponcode.
				intent.putExtra("loging_from", SlidingCouponActivity.class.getName());
				intent.putExtra("extra_couponcode", couponCode);
			} else {
				intent = new Intent(this, SlidingCouponActivity.class);
			}

			if (intent != null) {
				startActivity(intent);
				overridePendingTransition(R.anim.left_enter, 0);
				// Finishing after the start removes this screen, so back from the next screen does
				// not return here, and finish also plays right_exit.
				finish();
			}
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_preferential);
		initViews();
	}

	private void submitCoupon(String url, String userId) {
		LoadingDialogUtils.showLoadingDialog(this, TAG, "");
		// The code is read exactly as typed, without trimming.
		couponCode = couponCodeInput.getText().toString();
		Map params = new HashMap();
		params.put("code", couponCode);
		// A null or empty userId leaves the key out of the request.
		if (!TextUtils.isEmpty(userId))
			params.put("userId", userId);
		ApiRequest.postJson(url, params, new PreferentialLoadCallback(this));
	}

	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.back_btn)).setText(R.string.perferential_title);
		couponCodeInput = (EditText) findViewById(R.id.couponCode);
		couponCodeInput.setTransformationMethod(new CouponCodeTransformationMethod(this));
		couponCodeInput.addTextChangedListener(new PreferentialWatcher(this));
		submitButton = findViewById(R.id.couponCodeBTN);
		submitButton.setOnClickListener(this);
		// Starts unclickable with the milk background.
		submitButton.setClickable(false);
		submitButton.setBackgroundResource(R.color.btn_milk);
		resultLayout = findViewById(R.id.couponCodeResultlayout);
		resultLayout.setVisibility(View.GONE);
		resultMessage = (TextView) findViewById(R.id.couponcodeMsg);
		resultButton = findViewById(R.id.result_btn);
		resultButton.setOnClickListener(this);
	}
}
