/*
 * Builds and shows the maintenance dialog with the car's plate number, storing it in
 * activity.dialog so MaintainChangeClickListener can dismiss it.
 */
package com.taldatec.scar.rentalactivity;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taldatec.scar.R;

class MaintainDialogRunnable implements Runnable {

    final CarInfoActivity activity;

    MaintainDialogRunnable(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dialog = new Dialog(activity, R.style.CustomDialogStyle);
        activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(activity, R.layout.activity_rental_car_maintain_dialog, null);

        ((TextView) v.findViewById(R.id.carno)).setText(activity.car.carNo);

        v.findViewById(R.id.changeBTN).setOnClickListener(new MaintainChangeClickListener(this));
        // This dialog has no continue button, and MaintainKeyListener swallows the back key, so
        // the change button is the only way out.
        activity.dialog.setOnKeyListener(new MaintainKeyListener(this));
        
        activity.dialog.setContentView(v);
        activity.dialog.show();
    }

}
