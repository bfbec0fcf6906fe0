/*
 * A wallet hub showing the balance and a coupon count, with links to the remainder, exchange,
 * payment and coupon screens. onCreate wires the views, then initData sets context and creates the
 * CouponListLoader. It then posts /user/query behind a loading dialog and requests state-0
 * coupons. Answers go to PocketLoadCallback and PocketCouponCallback, which both receive this
 * activity. showRemainder redraws the balance from the application's current user on every
 * onResume.
 */
package com.taldatec.scar.slidingactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.slidingactivity.payment.PaymentActivity;
import com.taldatec.scar.slidingactivity.payment.RemainderActivity;

import text.TextFormatter;
import model.CouponListLoader;
import model.CouponListProvider;
import model.User;
import network2.ApiRequest;
import app.utils.LoadingDialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的口袋
 */
public class SlidingPocketActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = SlidingPocketActivity.class.getSimpleName();

	/**
	 * Assigned in initData, which runs after initViews, so initViews must not read it.
	 */
	Context context;
	private TextView remainderView;
	/**
	 * Built with null, and it formats the remainder_label1 text in showRemainder.
	 */
	private TextFormatter spanFormatter = new TextFormatter(null);
	TextView couponCountView;
	CouponListProvider couponService;

	@Override
	public void onClick(View v) {
		// Each branch only picks a target. A single start with the left_enter animation follows
		// below, and back_btn leaves the Intent null.
		Intent intent = null;

		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.remainder_view:
			intent = new Intent(context, RemainderActivity.class);
			break;
		case R.id.btn_perferential_exchange:
			intent = new Intent(context, SlidingPreferentialActivity.class);
			break;
		case R.id.btn_payment:
			intent = new Intent(context, PaymentActivity.class);
			break;
		case R.id.btn_coupon:
			intent = new Intent(context, SlidingCouponActivity.class);
			break;
		}

		if (intent != null) {
			startActivity(intent);
			overridePendingTransition(R.anim.left_enter, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_pocket);
		initViews();
		initData();
		// Both loads come after initData because couponService is created there, and calling
		// loadCoupons earlier would meet a null service.
		loadUserInfo(SCarApplication.getInstance().getCurrentUser());
		loadCoupons(0);
	}

	private void loadCoupons(int type) {
		// Unlike loadUserInfo, this request shows no loading dialog.
		couponService.fetchCoupons(SCarApplication.getInstance().getCurrentUser().userId, type, new PocketCouponCallback(this, type), TAG);
	}

	private void loadUserInfo(User user) {
		LoadingDialogUtils.showLoadingDialog(this, TAG, "");

		Map params = new HashMap();
		params.put("userId", user.userId);
		ApiRequest.postJson("/user/query", params, new PocketLoadCallback(this));
	}

	final void showRemainder() {
		// The balance is read from the current user at call time, so the label reflects whatever
		// that object holds now.
		Spannable remainderFormated = spanFormatter.format(context.getString(R.string.remainder_label1, SCarApplication.getInstance().getCurrentUser().account));
		remainderView.setText(remainderFormated);
	}

	private void initViews() {
		((TextView) findViewById(R.id.back_btn)).setText(R.string.title_section8);
		findViewById(R.id.back_btn).setOnClickListener(this);
		remainderView = (TextView) findViewById(R.id.remainder);
		findViewById(R.id.remainder_view).setOnClickListener(this);
		findViewById(R.id.btn_perferential_exchange).setOnClickListener(this);
		findViewById(R.id.btn_payment).setOnClickListener(this);
		couponCountView = (TextView) findViewById(R.id.can_used_coupon);
		// Starts empty, and no other method of this class writes to it.
		couponCountView.setText("");
		findViewById(R.id.btn_coupon).setOnClickListener(this);
	}

	private void initData() {
		context = this;
		couponService = new CouponListLoader();
	}

	@Override
	protected void onNetworkLost() {
		super.onNetworkLost();
	}

	@Override
	protected void onDataRefresh() {
		super.onDataRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running this on every resume refreshes the label after a child screen returns, to
		// whatever extent that screen changed the current user.
		showRemainder();
	}

}
