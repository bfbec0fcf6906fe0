/*
 * A click listener for PayActivity whose onClick does nothing, so clicks routed to it have no
 * effect.
 */
package com.taldatec.scar.rentalactivity;

import android.view.View;

class PayButtonClickListener implements View.OnClickListener {
    final PayActivity activity;

    PayButtonClickListener(PayActivity activity){
    	this.activity=activity;
    }
    
  @Override
  public void onClick(View v) {
  }

}
