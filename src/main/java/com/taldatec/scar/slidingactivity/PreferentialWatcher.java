/*
 * Text watcher on SlidingPreferentialActivity's code field. After each edit, it switches the
 * activity's submit button between clickable and not, recolouring it to match.
 */
package com.taldatec.scar.slidingactivity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.taldatec.scar.R;

/**
 * The submit button takes taps only while the code field holds text.
 */
class PreferentialWatcher implements TextWatcher {

	final SlidingPreferentialActivity activity;

	PreferentialWatcher(SlidingPreferentialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is trimmed first, so whitespace-only text counts as empty. For example, "  "
		// disables the button with btn_milk, while " a" enables it with blue.
		if (TextUtils.isEmpty(s.toString().trim())) {
			activity.submitButton.setClickable(false);
			activity.submitButton.setBackgroundResource(R.color.btn_milk);
		} else {
			activity.submitButton.setClickable(true);
			activity.submitButton.setBackgroundResource(R.color.blue);
		}
	}
}
