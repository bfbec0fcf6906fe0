/*
 * Checks the phone field when it loses focus and shows at most one toast: error_phone_empty for
 * empty input, otherwise error_phone if CommonUtils.isValidPhoneNumber rejects it. Nothing happens
 * on gaining focus, and input is never blocked.
 */
package com.taldatec.scar;

import android.text.TextUtils;
import android.view.View;

import app.utils.CommonUtils;

class PhoneFocusListener implements View.OnFocusChangeListener {
	
	final LoginActivity loginActivity;
	
	PhoneFocusListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus) {
			String phoneString = loginActivity.phoneInput.getText().toString();
			if (TextUtils.isEmpty(phoneString)) {
				CommonUtils.showToast(loginActivity.context, R.string.error_phone_empty);
			} else if (!CommonUtils.isValidPhoneNumber(phoneString)) {
				CommonUtils.showToast(loginActivity.context, R.string.error_phone);
			}
		}
	}
}
