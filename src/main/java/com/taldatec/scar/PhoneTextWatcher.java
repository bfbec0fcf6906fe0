package com.taldatec.scar;

import android.text.Editable;
import android.text.TextWatcher;

import app.utils.CommonUtils;

class PhoneTextWatcher implements TextWatcher {
	
	final LoginActivity loginActivity;
	
	PhoneTextWatcher(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The get-code button is enabled only while the field holds a valid phone number.
		loginActivity.codeButton.setEnabled(CommonUtils.isValidPhoneNumber(s.toString().trim()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
