/*
 * Screen with a back button titled title_section3 and a share button, both handled in onClick.
 * Sharing builds a plain-text ACTION_SEND intent carrying the app name as subject and share_text
 * as body.
 */
package com.taldatec.scar.slidingactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;

/**
 * Shares the app through the platform's share sheet.
 */
public class SlidingShareActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_share);
		((TextView) findViewById(R.id.back_btn)).setText(R.string.title_section3);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is set after finish so that leaving slides out with right_exit. The 0
		// means no animation for the screen coming back.
		overridePendingTransition(0, R.anim.right_exit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.share_btn:
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			send.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
			// Wrapping the intent in createChooser shows the platform's app picker, headed
			// share_title, each time rather than a remembered default app.
			startActivity(Intent.createChooser(send, getString(R.string.share_title)));
			break;
		}
	}
}
