/*
 * After each edit of the phone field, decides whether the verification code row is shown and
 * whether its button is enabled.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.utils.CommonUtils;

class PhoneInputWatcher implements TextWatcher {

    final CreditCardActivity activity;

    PhoneInputWatcher(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // toString does not give null, so this test reduces to the text equalling the account's
        // phone. That number needs no code row, while any other number is saved trimmed into
        // cardInfo and the row is shown.
        if(text != null && (text == null || text.equals(activity.userInfo.phone))){
            activity.getCodeButton.setEnabled(false);
            activity.codeLayout.setVisibility(View.GONE);
        }else{
            activity.cardInfo.setPhone(s.toString().trim());
            activity.codeLayout.setVisibility(View.VISIBLE);
        }
        // The button is enabled only with a visible code row and a valid number, and a non-empty
        // invalid number leaves its state unchanged.
        if(TextUtils.isEmpty(text)){
            activity.getCodeButton.setEnabled(false);
        }else if(activity.codeLayout.getVisibility() == View.VISIBLE && CommonUtils.isValidPhoneNumber(text)){
            activity.getCodeButton.setEnabled(true);
        }
    }
}
