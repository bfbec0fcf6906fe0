/*
 * Lists the current user's coupons, loading state 0 first and state 3 when the user asks for
 * outdated ones. onCreate wires the list, its empty view and a hidden footer. It then calls
 * initData, which creates the lists and the CouponListLoader and calls loadCoupons(0). The empty
 * view's button and the footer's button both enter outdated mode. While in that mode,
 * showingOutdated makes back return to the usable list instead of leaving.
 */
package com.taldatec.scar.slidingactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import adapter.CouponAdapter;
import model.CouponListLoader;
import model.CouponListProvider;
import app.utils.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class SlidingCouponActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = SlidingCouponActivity.class.getSimpleName();

	private Context context;

	View emptyView;

	ListView couponList;

	CouponAdapter couponAdapter;

	private View footerView;

	/**
	 * Set when outdated coupons are requested and cleared by onBackPressed, which uses it to
	 * decide whether back leaves the screen.
	 */
	private boolean showingOutdated = false;

	List usableCoupons;

	List outdatedCoupons;

	CouponListProvider couponService;

	/**
	 * The callback receives the same state as the request, together with this activity.
	 */
	private void loadCoupons(final int state) {
		LoadingDialogUtils.showLoadingDialog(this, TAG, "");
		couponService.fetchCoupons(SCarApplication.getInstance().getCurrentUser().userId, state, new CouponLoadCallback(this, state), TAG);
	}

	private void initViews() {
		((TextView) findViewById(R.id.back_btn)).setText(R.string.title_section7);
		findViewById(R.id.back_btn).setOnClickListener(this);
		couponList = (ListView) findViewById(R.id.list);
		couponAdapter = new CouponAdapter(context);
		// The footer is inflated with no parent. It is added before setAdapter, because older
		// ListView versions accept footers only before an adapter is set.
		footerView = LayoutInflater.from(context).inflate(R.layout.show_outdate_coupon, null);
		emptyView = findViewById(R.id.empty_view);
		couponList.setEmptyView(emptyView);
		emptyView.findViewById(R.id.show_outdate_list).setOnClickListener(this);
		footerView.findViewById(R.id.show_outdate_list_another).setOnClickListener(this);
		couponList.addFooterView(footerView);
		couponList.setAdapter(couponAdapter);
		// The footer starts hidden, and showFooter reveals it only once the adapter holds items.
		footerView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.show_outdate_list:
		case R.id.show_outdate_list_another:
			// The flag is set before the load so that the next back press restores the usable
			// list.
			showingOutdated = true;
			loadCoupons(3);
			couponAdapter.setCoupons(usableCoupons);

			// Both entry buttons are hidden while outdated coupons are shown, and onBackPressed
			// restores them.
			emptyView.findViewById(R.id.show_outdate_list).setVisibility(View.GONE);
			hideFooter();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_sliding_coupon);
		initViews();
		initData();

	}

	private void initData() {
		usableCoupons = new ArrayList();
		outdatedCoupons = new ArrayList();
		couponService = new CouponListLoader();
		loadCoupons(0);
	}


	@Override
	public void onBackPressed() {
		if (showingOutdated) {
			showingOutdated = false;
			// In outdated mode, back restores the usable list and the entry buttons and stays on
			// this screen, so it takes a second back to leave.
			couponAdapter.setCoupons(usableCoupons);
			emptyView.findViewById(R.id.show_outdate_list).setVisibility(View.VISIBLE);
			showFooter();
		} else {
			super.onBackPressed();
		}
	}

	final void showFooter() {
		// With zero items the footer stays hidden, so only the empty view is shown.
		if (couponAdapter.getCount() != 0) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	final void hideFooter() {
		footerView.setVisibility(View.GONE);
	}
}
