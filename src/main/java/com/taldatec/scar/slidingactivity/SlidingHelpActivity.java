/*
 * A help menu whose buttons open the guide, a bundled help page, two web pages, or the dialer with
 * the support number. onCreate attaches this listener to six views and writes the formatted
 * customer-call text into the phone view. onClick fills one shared Intent differently in each
 * branch. Web pages go through WebActivity, with the address in extra_web_url and a string
 * resource ID in extra_web_title.
 */
package com.taldatec.scar.slidingactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.WebActivity;
import com.taldatec.scar.rentalactivity.GuideActivity;

import text.TextFormatter;

public class SlidingHelpActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Every exit from this screen plays the right_exit animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.right_exit);
	}

	@Override
	public void onClick(View v) {
		// back_btn leaves the Intent unused, and every other branch configures it for its target.
		final Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.phone:
			final String callNum = getString(R.string.call_num);
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + callNum));
			startActivity(intent);
			break;
		case R.id.btn_tutorial:
			intent.setClass(this, GuideActivity.class);
			startActivity(intent);
			// The guide and the bundled help page slide in with left_enter, while the two remote
			// pages open with the default transition.
			overridePendingTransition(R.anim.left_enter, 0);
			break;
		case R.id.btn_help:
			intent.setClass(this, WebActivity.class);
			intent.putExtra("extra_web_url", "file:///android_asset/question.html");
			// The title is passed as an int resource ID, not as text.
			intent.putExtra("extra_web_title", R.string.web_title_2);
			startActivity(intent);
			overridePendingTransition(R.anim.left_enter, 0);
			break;
		case R.id.btn_price_detail:
			intent.setClass(this, WebActivity.class);
			intent.putExtra("extra_web_url", "http://www.rental.example/price.html");
			intent.putExtra("extra_web_title", R.string.web_title_4);
			startActivity(intent);
			break;
		case R.id.btn_service:
			intent.setClass(this, WebActivity.class);
			intent.putExtra("extra_web_url", "http://www.rental.example/help_serve.html");
			intent.putExtra("extra_web_title", R.string.web_service);
			startActivity(intent);
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_help);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.btn_tutorial).setOnClickListener(this);
		findViewById(R.id.btn_help).setOnClickListener(this);
		findViewById(R.id.phone).setOnClickListener(this);
		findViewById(R.id.btn_service).setOnClickListener(this);
		findViewById(R.id.btn_price_detail).setOnClickListener(this);
		TextFormatter spanFormatter = new TextFormatter(null);
		// The call_num string is inserted into the customer_call_num template, and the result goes
		// through a TextFormatter built with null to produce the Spannable the phone view shows.
		Spannable callNumFormated = spanFormatter.format(getString(R.string.customer_call_num, getString(R.string.call_num)));
		((TextView) findViewById(R.id.phone)).setText(callNumFormated);
		((TextView) findViewById(R.id.back_btn)).setText(R.string.title_section5);
	}
}
