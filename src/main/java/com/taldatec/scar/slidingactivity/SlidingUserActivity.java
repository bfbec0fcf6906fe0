/*
 * Screen with a back button titled title_section1 and four buttons. In onClick, each of the four
 * opens a screen: identity verification, student verification, payment or deposit card, each
 * sliding in with left_enter. showUser fills three text views from SCarApplication's cached user.
 * It runs from both onResume and onSetup, so it relies on the views found in onCreate.
 */
package com.taldatec.scar.slidingactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.slidingactivity.payment.DepositCardActivity;
import com.taldatec.scar.slidingactivity.payment.StuAuthActivity;
import com.taldatec.scar.slidingactivity.userinfo.UserAuthenticateActivity;

import model.User;

/**
 * The user's page: phone, verification and payment state, and the ways into the user's own
 * screens. The state is redrawn from the cached user and again after BaseActivity refreshed it.
 */
public class SlidingUserActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Filled by showUser and looked up in onCreate, so showUser must not run before onCreate has
	 * set them.
	 */
	private TextView phoneView;
	private TextView authStateView;
	private TextView payStateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_user);
		((TextView) findViewById(R.id.back_btn)).setText(R.string.title_section1);
		findViewById(R.id.back_btn).setOnClickListener(this);
		phoneView = (TextView) findViewById(R.id.user_phone);
		authStateView = (TextView) findViewById(R.id.auth_state);
		payStateView = (TextView) findViewById(R.id.pay_state);
		findViewById(R.id.btn_authenticate).setOnClickListener(this);
		findViewById(R.id.btn_stu_auth).setOnClickListener(this);
		findViewById(R.id.btn_pay).setOnClickListener(this);
		findViewById(R.id.btn_deposit_card).setOnClickListener(this);
	}

	final void showUser() {
		User user = SCarApplication.getInstance().getCurrentUser();
		phoneView.setText(user.phone);
		// Only auth level 11 counts as verified and only payStatus 1 as paid. Any other value
		// shows the not-done text.
		authStateView.setText(user.getAuthLevel() == 11 ? R.string.user_auth_done : R.string.user_auth_none);
		payStateView.setText(user.payStatus == 1 ? R.string.user_pay_done : R.string.user_pay_none);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cached values are drawn first so the page is filled at once. reloadUser is then
		// called, and onSetup redraws once BaseActivity has the new user.
		showUser();
		reloadUser();
	}

	@Override
	protected void onSetup() {
		super.onSetup();
		showUser();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.right_exit);
	}

	@Override
	public void onClick(View v) {
		// intent stays null for the back button and any other id, so only the four navigation
		// buttons start a screen.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.btn_authenticate:
			intent = new Intent(this, UserAuthenticateActivity.class);
			break;
		case R.id.btn_stu_auth:
			intent = new Intent(this, StuAuthActivity.class);
			break;
		case R.id.btn_pay:
			intent = new Intent(this, SlidingPayActivity.class);
			break;
		case R.id.btn_deposit_card:
			intent = new Intent(this, DepositCardActivity.class);
			break;
		}
		if (intent != null) {
			startActivity(intent);
			// Exit animation 0 leaves this page in place while the new one slides in from the
			// left.
			overridePendingTransition(R.anim.left_enter, 0);
		}
	}
}
