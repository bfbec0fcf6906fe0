/*
 * Builds and shows the car-info dialog, storing it in activity.dialog so the two button listeners
 * can dismiss it later. It fills in the plate number and the city and week text, and adds a limits
 * line when limitCarNo is 10 or more. It then wires the continue, change and key listeners before
 * showing the dialog.
 */
package com.taldatec.scar.rentalactivity;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taldatec.scar.R;

class CarInfoDialogRunnable implements Runnable {

    final CarInfoActivity activity;

    CarInfoDialogRunnable(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dialog = new Dialog(activity, R.style.CustomDialogStyle);
        activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(activity, R.layout.activity_rental_carinfo_dialog, null);

        ((TextView) v.findViewById(R.id.carno)).setText(activity.car.carNo);
        ((TextView) v.findViewById(R.id.address)).setText(activity.car.city + "."
                + activity.car.week);
        Log.e("", "mCar.limitCarNo:" + activity.car.limitCarNo);
        // The value is split into digits passed as separate format arguments: 37 gives 3 and 7.
        // Below 10 the limitsInfo view keeps the text from its layout.
        if (activity.car.limitCarNo >= 10) {

            Log.e("", "mCar.limitCarNo--:" + activity.car.limitCarNo);
            ((TextView) v.findViewById(R.id.limitsInfo)).setText(activity.spanFormatter.format(activity
                    .getString(
                    R.string.car_info_limits_info, activity.car.limitCarNo / 10 + "",
                    activity.car.limitCarNo % 10 + "")));
        }
        v.findViewById(R.id.continueBTN).setOnClickListener(new CarInfoContinueClickListener(this));
        v.findViewById(R.id.changeBTN).setOnClickListener(new CarInfoChangeClickListener(this));
        // CarInfoKeyListener consumes the back key, so the two buttons are the only way to close
        // this dialog.
        activity.dialog.setOnKeyListener(new CarInfoKeyListener(this));
        activity.dialog.setContentView(v);
        activity.dialog.show();
    }

}
