/*
 * Lets the user mark the exterior and interior of the car in the passed order as fine or not, then
 * posts the result to /car/check. Two flags start true. Each button tap sets one flag, restyles
 * that pair of buttons, and shows the car-ok view only while both flags are true. onOK and
 * onChangeCar both submit the same parameters and differ only in the confirmed flag they set
 * first. The back key is swallowed, and a countdown timer starts when order.time is positive.
 */
package com.taldatec.scar.rentalactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import text.TextFormatter;
import app.utils.LoadingDialogUtils;
import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import model.OrderInfo;
import network2.ApiRequest;

import java.util.HashMap;
import java.util.Map;

public class CarCheckActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tag for the loading dialog and for cancelRequest in onDestroy.
	 */
	private static final String logTag = CarCheckActivity.class
			.getSimpleName();

	OrderInfo order;

	private ImageButton outOkButton;
	private ImageButton outWrongButton;
	private ImageButton inOkButton;
	private ImageButton inWrongButton;
	private View carOkView;

	/**
	 * Both flags start true, so onCreate shows the car-ok view before any tap.
	 */
	private boolean appearanceOk = true;
	private boolean interiorOk = true;
	/**
	 * Records which button started the last submit: true for onOK, false for onChangeCar.
	 */
	boolean confirmed = false;

	/**
	 * true gives a filled green ok button and an outlined wrong button; false swaps them to an
	 * outlined ok button and a filled orange wrong button.
	 */
	private void setOutButtons(boolean ok) {
		if (ok) {
			outOkButton.setBackgroundResource(R.drawable.btn_check_green);
			outWrongButton.setBackgroundResource(R.drawable.btn_check_white_org);
		} else {
			outOkButton
					.setBackgroundResource(R.drawable.btn_check_white_green);
			outWrongButton.setBackgroundResource(R.drawable.btn_check_org);
		}
	}

	/**
	 * The view shows only when both parts are fine; for example, true and false hide it.
	 */
	private void setOkVisibility(boolean out_ok, boolean in_ok) {
		if (out_ok && in_ok) {
			carOkView.setVisibility(View.VISIBLE);
		} else {
			carOkView.setVisibility(View.GONE);
		}
	}

	private void setInButtons(boolean ok) {
		if (ok) {
			inOkButton.setBackgroundResource(R.drawable.btn_check_green);
			inWrongButton.setBackgroundResource(R.drawable.btn_check_white_org);
		} else {
			inOkButton
					.setBackgroundResource(R.drawable.btn_check_white_green);
			inWrongButton.setBackgroundResource(R.drawable.btn_check_org);
		}
	}

	/** Sends the result of the car check to the server. */
	private void submitCheck() {
		LoadingDialogUtils.showLoadingDialog(this, logTag,
				"");

		Map<String, String> params = new HashMap<String, String>();
		params.put("carId", order.carId);
		params.put("orderNo", order.orderNo);
		// userId is added only for a logged-in user, so a guest's request carries only the car,
		// order and check values.
		if (SCarApplication.getInstance().isLoggedIn()) {
			params.put("userId", SCarApplication.getInstance().getCurrentUser().userId);
		}
		// "0" means the part was marked fine and "1" means it was marked wrong, so a tap on the
		// exterior wrong button sends appearance "1".
		params.put("appearance", appearanceOk ? "0" : "1");
		params.put("interior", interiorOk ? "0" : "1");

		ApiRequest.postJson("/car/check", params,
				new CarCheckCallback(this));
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void onBack(View v) {
		finish();
	}

	public void onChangeCar(View v) {
		confirmed = false;
		submitCheck();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_btn_out_ok:
			appearanceOk = true;
			setOutButtons(appearanceOk);
			break;
		case R.id.check_btn_out_wrong:
			appearanceOk = false;
			setOutButtons(appearanceOk);
			break;
		case R.id.check_btn_in_ok:
			interiorOk = true;
			setInButtons(interiorOk);
			break;
		case R.id.check_btn_in_wrong:
			interiorOk = false;
			setInButtons(interiorOk);
			break;
		}
		// Runs after every click, including ids the switch does not match, so the ok view always
		// follows the current flags.
		setOkVisibility(appearanceOk, interiorOk);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rental_carcheck);

		order = (OrderInfo) this.getIntent().getSerializableExtra("extra_car");
		if (order == null) {
			finish();
			// The return keeps the view setup below from running with a null order.
			return;
		}

		String timeinfo = this.getString(R.string.car_check_timeinof);
		TextFormatter f = new TextFormatter(null);
		Spannable s = f.format(timeinfo);
		TextView timeInfoText = (TextView) this.findViewById(R.id.check_time);
		timeInfoText.setText(s);

		outOkButton = (ImageButton) this.findViewById(R.id.check_btn_out_ok);
		outWrongButton = (ImageButton) this
				.findViewById(R.id.check_btn_out_wrong);
		inOkButton = (ImageButton) this.findViewById(R.id.check_btn_in_ok);
		inWrongButton = (ImageButton) this.findViewById(R.id.check_btn_in_wrong);

		outOkButton.setOnClickListener(this);
		outWrongButton.setOnClickListener(this);
		inOkButton.setOnClickListener(this);
		inWrongButton.setOnClickListener(this);

		carOkView = this.findViewById(R.id.car_ok);
		setOkVisibility(appearanceOk, interiorOk);

		if (order.time > 0) {
			// Counts down from order.time with a 1000 ms tick. No timer starts when time is 0 or
			// less.
			new CarCheckCountdownTimer(this, order.time, 1000).start();
		}
	}

	@Override
	protected void onDestroy() {
		ApiRequest.cancelRequest(logTag);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Disabled back button
			return true;
		} else {
			return super.onKeyDown(keyCode, e);
		}

	}

	public void onOK(View v) {
		confirmed = true;
		submitCheck();
	}
}
