package com.taldatec.scar;

import android.widget.CompoundButton;

class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {

	final LoginActivity loginActivity;
	
	AgreeCheckListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		loginActivity.agreeCheckBox.setChecked(isChecked);
		// Login is enabled only when the code is valid and the agreement is checked.
		loginActivity.loginButton.setEnabled(loginActivity.codeValid && isChecked);
	}
	
}
