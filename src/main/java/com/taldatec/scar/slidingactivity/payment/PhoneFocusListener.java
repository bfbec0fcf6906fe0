/*
 * Checks the phone field only when it loses focus. An empty value shows the empty-phone toast, and
 * any other value that CommonUtils.isValidPhoneNumber rejects shows the invalid-phone toast.
 * Gaining focus does nothing.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.text.TextUtils;
import android.view.View;

import app.utils.CommonUtils;

import com.taldatec.scar.R;

class PhoneFocusListener implements View.OnFocusChangeListener{

    final CreditCardActivity activity;

    PhoneFocusListener(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
        }else{
            String phone = activity.phoneInput.getText().toString();
            if(TextUtils.isEmpty(phone))
                CommonUtils.showToast(activity.context, R.string.error_phone_empty);
            else if(!CommonUtils.isValidPhoneNumber(phone))
                CommonUtils.showToast(activity.context, R.string.error_phone);
        }
    }
}
