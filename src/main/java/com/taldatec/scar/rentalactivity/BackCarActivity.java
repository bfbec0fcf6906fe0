/*
 * Shows the return-car screen for the OrderInfo passed as "extra_car" and lets the user pick a
 * coupon before going on to ScanningActivity. Coupons load lazily: the first tap on the coupon row
 * only posts a query, whose reply goes to BackCarCouponCallback, and later taps open the selection
 * dialog. The dialog reuses one SelectCouponAdapter created in onCreate. Every request carries the
 * className tag, so onDestroy can cancel any still pending. When "extra_car_change" is true, the
 * coupon section is hidden.
 */
package com.taldatec.scar.rentalactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import adapter.SelectCouponAdapter;
import text.TextFormatter;
import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.WebActivity;
import model.Coupon;
import model.OrderInfo;
import network2.ApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackCarActivity extends BaseActivity {

	/**
	 * Tag passed with the coupon query and to cancelRequest in onDestroy, tying pending requests
	 * to this screen.
	 */
	private static final String className = BackCarActivity.class
			.getSimpleName();

	private OrderInfo order;
	private TextView amountText;
	TextView discountText;
	TextView discountNumberText;
	Dialog couponDialog;
	SelectCouponAdapter couponAdapter;
	/**
	 * Forwarded to ScanningActivity only when it is non-null and its type is 0 or more;
	 * showCouponDialog reads its id to mark the current choice.
	 */
	Coupon selectedCoupon;
	String systemTime;

	TextFormatter spanFormatter = new TextFormatter(null);

	private boolean carChanged = false;

	/**
	 * null means no list has been loaded yet, which makes onCoupons query instead of opening the
	 * dialog; an empty list means the coupons were loaded and there are none.
	 */
	List<Coupon> coupons = null;

	private void queryCoupons(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("status", "0");
		ApiRequest.postJson("/coupons/query", params, new BackCarCouponCallback(
				this), className);
	}

	/** Shows the dialog for choosing one of the loaded coupons. */
	private void showCouponDialog() {
		// A new Dialog is built on every call, but the adapter is the same one each time and is
		// refilled below.
		couponDialog = new Dialog(this, R.style.CustomDialogStyle);
		couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = View.inflate(this, R.layout.dialog_coupons, null);
		final ListView list = (ListView) view.findViewById(R.id.list);

		couponAdapter.setCoupons(this.coupons);
		couponAdapter.setBaseDate(systemTime);
		couponAdapter.setSelectedId(selectedCoupon.getId());
		list.setAdapter(couponAdapter);
		// BackCarItemListener receives this activity so it can act on a chosen item.
		couponAdapter.setListener(new BackCarItemListener(this));
		couponDialog.setContentView(view);
		couponDialog.show();

	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so the screen slides out to the right; 0 means the screen
		// underneath gets no enter animation.
		overridePendingTransition(0, R.anim.right_exit);
	}

	public void onBack(View v) {
		finish();
	}

	/**
	 * Three cases: null starts a query and shows nothing on this tap, an empty list does nothing,
	 * and any other list opens the dialog.
	 */
	public void onCoupons(View v) {
		if (coupons == null) {
			queryCoupons(SCarApplication.getInstance().getCurrentUser().userId);
			return;
		}

		if (coupons.size() == 0) {
			return;
		}
		showCouponDialog();
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rental_backcar);

		order = (OrderInfo) this.getIntent().getSerializableExtra("extra_car");

		if (order == null) {
			finish();
		}

		// Defaults to false when the extra is missing, which keeps the coupon section visible.
		carChanged = this.getIntent().getBooleanExtra("extra_car_change", false);

		amountText = (TextView) this.findViewById(R.id.orderAMT);
		// The amount starts as "0" and is styled by spanFormatter before display.
		String text = this.getString(R.string.back_car_amt, "0");
		Spannable span = spanFormatter.format(text);
		amountText.setText(span);

		discountText = (TextView) this.findViewById(R.id.orderDiscount);
		discountNumberText = (TextView) this
				.findViewById(R.id.orderDiscountNumber);
		discountText.setText(this.spanFormatter.format(this.getString(
				R.string.back_car_discount, 0)));
		discountNumberText
				.setText(this.getString(R.string.back_car_discount_number, 0));

		couponAdapter = new SelectCouponAdapter(this);

		if (carChanged) {
			this.findViewById(R.id.couponsLayout).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApiRequest.cancelRequest(className);
	}

	public void onHelp(View v) {
		Intent intent = new Intent();
		intent.setClass(this, WebActivity.class);
		intent.putExtra("extra_web_url", "http://www.rental.example/help_backcar.html");
		// The title is passed as a resource id, an int, not as a resolved string.
		intent.putExtra("extra_web_title", R.string.web_title_3);
		startActivity(intent);
		overridePendingTransition(R.anim.left_enter, 0);
	}

	public void onPrice(View v) {
	}

	public void onScanningCar(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ScanningActivity.class);
		intent.putExtra("extra_scanning", 1);
		intent.putExtra("extra_car", order);
		if (this.selectedCoupon != null && this.selectedCoupon.type >= 0) {
			intent.putExtra("extra_coupon", this.selectedCoupon);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, 0);
	}
}
