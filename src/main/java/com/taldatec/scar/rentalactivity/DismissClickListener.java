/*
 * Closes the payment-failure dialog and sets the activity's payStatus back to 0.
 */
package com.taldatec.scar.rentalactivity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final PayActivity activity;

    DismissClickListener(PayActivity activity){
    	this.activity=activity;
    }
    
  @Override
  public void onClick(View v) {
    activity.payFailDialog.dismiss();
    activity.payStatus = 0;
  }

}
