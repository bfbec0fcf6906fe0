/*
 * Validates the verification-code field after every edit and updates LoginActivity's codeValid
 * flag, stored code and login button. The button is enabled only for a six-digit code while the
 * agreement box is checked, the same rule AgreeCheckListener applies.
 */
package com.taldatec.scar;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.utils.CommonUtils;

class CodeTextWatcher implements TextWatcher {
	
	final LoginActivity loginActivity;
	
	CodeTextWatcher(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String code = s.toString().trim();
		// An empty field before any code has been stored in loginModel prompts the user to request
		// one first, and the method stops there.
		if (TextUtils.isEmpty(loginActivity.loginModel.getMsgCode()) && code.length() < 1) {
			CommonUtils.showToast(loginActivity.context, R.string.error_get_code_first);
			loginActivity.loginButton.setEnabled(false);
			loginActivity.codeValid = false;
			return;
		}
		// codeValid means the field holds exactly six digits, e.g. "123456". Login also needs the
		// agreement box; "12345" disables the button.
		if (!TextUtils.isEmpty(code) && code.length() == 6 && CommonUtils.isDigitsOnly(code)) {
			loginActivity.codeValid = true;
			// The typed code replaces whatever loginModel held, e.g. the value loaded by
			// LoginCodeCallback.
			loginActivity.loginModel.setMsgCode(code);
			loginActivity.loginButton.setEnabled(loginActivity.agreeCheckBox.isChecked());
		} else {
			loginActivity.codeValid = false;
			loginActivity.loginButton.setEnabled(false);
		}
		// Six characters with a non-digit, e.g. "12a456", also get an error toast, while shorter
		// input stays silent.
		if (code.length() == 6 && !CommonUtils.isDigitsOnly(code)) {
			CommonUtils.showToast(loginActivity.context, R.string.err_ck_code);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
