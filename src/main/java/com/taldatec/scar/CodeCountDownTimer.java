/*
 * Drives the resend-code button during the cooldown. Each tick shows the remaining seconds and
 * keeps the button disabled, and finishing restores the resend label and re-enables it.
 */
package com.taldatec.scar;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {
	
	final LoginActivity loginActivity;
	
	public CodeCountDownTimer(LoginActivity loginActivity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.loginActivity = loginActivity;
	}

	@Override
	public void onFinish() {
		loginActivity.codeButton.setText(R.string.reget_ck_code_label1);
		loginActivity.codeButton.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, e.g. 59,800 ms left shows 59.
		loginActivity.codeButton.setText(
				loginActivity.context.getString(R.string.reget_ck_code_label, millisUntilFinished / 1000));
		loginActivity.codeButton.setEnabled(false);
	}
}
