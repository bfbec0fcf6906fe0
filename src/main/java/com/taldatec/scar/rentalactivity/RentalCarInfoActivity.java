/*
 * Shows mileage, cost and elapsed time of the user's current rental order. The price is queried
 * again on every resume, and the reply is handled by RentalCarInfoCallback; showOrderCost renders
 * a User's currentOrder into the three text views.
 */
package com.taldatec.scar.rentalactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import model.User;
import network2.ApiRequest;
import text.TextFormatter;

import java.util.HashMap;
import java.util.Map;

public class RentalCarInfoActivity extends BaseActivity {
    private static final String TAG = RentalCarInfoActivity.class.getSimpleName();

    TextView timeView;
    @SuppressLint("ResourceAsColor") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_car_info);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so the figures are refreshed each time; it
        // needs a current user with a current order.
        queryOrderPrice(SCarApplication.getInstance().getCurrentUser().currentOrder.orderNo);//查询当前费用
    }

    private void queryOrderPrice(String orderNo){
        Map params = new HashMap();
        params.put("orderNo", orderNo);

        ApiRequest.postJson("/order/price", params, new RentalCarInfoCallback(this), TAG);
    }

    /**
     * Picks the time format by size. Example: 1565 used minutes shows 1 day, 2 hours, 5 minutes;
     * 90 shows 1 hour 30 minutes; 45 shows minutes only.
     */
    final void showOrderCost(User user) {
        TextFormatter formatter = new TextFormatter(null);
        //公里数
        ((TextView) findViewById(R.id.mile)).setText(formatter.format(getString(R.string.rental_car_info_mile_value, user.currentOrder.mileage)));
        //费用
        ((TextView) findViewById(R.id.cost)).setText(formatter.format(getString(R.string.rental_car_info_cost_value, user.currentOrder.totalMoney)));
        //时间
        timeView = ((TextView) findViewById(R.id.time));
        if (user.currentOrder.getUsedMinutes() >= 24 * 60) {
        	timeView.setText(formatter.format(getString(R.string.rental_car_info_time_value_a, "" + user.currentOrder.getUsedMinutes() / (24 * 60), "" + user.currentOrder.getUsedMinutes() / 60 % 24, "" + (user.currentOrder.getUsedMinutes()) % 60)));
        } else if (user.currentOrder.getUsedMinutes() >= 60) {
        	timeView.setText(formatter.format(getString(R.string.rental_car_info_time_value_b, "" + user.currentOrder.getUsedMinutes() / 60 % 24, "" + (user.currentOrder.getUsedMinutes()) % 60)));
        } else {
        	timeView.setText(formatter.format(getString(R.string.rental_car_info_time_value_c, "" + user.currentOrder.getUsedMinutes())));
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.right_exit);
    }

    public void onBack(View v) {
        finish();
    }
}
