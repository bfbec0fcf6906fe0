/*
 * Shows the payment breakdown of one order passed in the launching intent: the mileage and time
 * charges, the coupon deduction, the account balance used and the amount still to pay. onCreate
 * reads the order, initViews looks up the text views and wires the click handlers, and bindData
 * fills them, so bindData depends on initViews having run first. Both the back key and the back
 * button either return to the home screen or simply close, depending on a boolean intent extra.
 * The price-rule row opens a web page inside WebActivity.
 */
package com.taldatec.scar.rentalactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.HomeActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.WebActivity;
import model.OrderInfo;

import java.text.DecimalFormat;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private OrderInfo order = null;
    private Context context;

    /**
     * Read from the "extra_back_home" intent extra in onCreate and false when absent; it decides
     * whether leaving this screen reopens HomeActivity or only finishes this one.
     */
    private boolean backToHome = false;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.right_exit);
    }

    /**
     * Splits a minute count into whole days, the hours left after the days, and the minutes left
     * after the hours. The largest non-zero unit picks the string, for example 1500 minutes gives
     * 1 day, 1 hour and 0 minutes and uses the day format.
     */
    private String formatDuration(long minutes) {
        StringBuffer strBuffer = new StringBuffer();

        int minutesPerDay = 24 * 60;

        int day = (int) (minutes / minutesPerDay);
        int hour = (int) (minutes % minutesPerDay / 60);
        // minutes % 60 equals the minutes left after days and hours, because 1440 is a multiple of
        // 60.
        long minute = minutes % 60;

        if (day > 0)
            return context.getString(R.string.time_cost_day, day, hour, minute);
        else if (hour > 0)
            return context.getString(R.string.time_cost_hour, hour, minute);
        else
            return context.getString(R.string.time_cost_mininte, minute);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the back button in onClick, and returning true consumes the key so
        // the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backToHome) {
                Intent intent = new Intent(getApplicationContext(),
                        HomeActivity.class);
                // With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
                // activities above it, including this one, are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else
                finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private TextView milesView;
    private TextView milesCostView;
    private TextView timesView;
    private TextView timesCostView;
    private TextView couponMoneyView;
    private TextView paymentView;
    private TextView totalCostView;

    private TextView balanceView;
    private TextView paymentValueView;
    /**
     * Always prints two decimals with at least one integer digit, so 0.5 becomes "0.50".
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");

    private void initViews() {
        TextView textView = (TextView) findViewById(R.id.back_btn);
        textView.setText(R.string.pay_detail);
        findViewById(R.id.back_btn).setOnClickListener(this);

        milesView = (TextView) findViewById(R.id.miles);
        milesCostView = (TextView) findViewById(R.id.miles_cost);

        timesView = (TextView) findViewById(R.id.times);
        timesCostView = (TextView) findViewById(R.id.times_cost);

        couponMoneyView = (TextView) findViewById(R.id.coupon_money);

        paymentView = (TextView) findViewById(R.id.payment);

        totalCostView = (TextView) findViewById(R.id.total_cost);

        balanceView = (TextView) findViewById(R.id.balanceV);
        paymentValueView = (TextView) findViewById(R.id.paymentV);
        findViewById(R.id.price_rule).setOnClickListener(this);
    }

    /**
     * Needs the order from onCreate and the views from initViews; it writes every total, and the
     * payment section only when the payment-name array passes the size check.
     */
    private void bindData() {
        totalCostView.setText(context.getString(R.string.cost,
                order.totalMoney));
        milesView.setText(context.getString(R.string.mile_cost,
                order.mileage));
        milesCostView.setText(context.getString(R.string.cost,
                order.totalMilesMoney));

        timesView.setText(formatDuration(order.getDurationMinutes()));
        timesCostView.setText(context.getString(R.string.cost,
                order.totalIntervalsMoney));
        // A minus sign is prefixed only when a coupon actually reduced the price; a zero amount is
        // shown unsigned.
        if (order.couponsMoney > 0) {
            couponMoneyView.setText("-" + context.getString(R.string.cost,
                    order.couponsMoney));
        } else {
            couponMoneyView.setText(context.getString(R.string.cost,
                    order.couponsMoney));
        }

        // The amount due is clamped at zero, for example a 30.00 total with a 50.00 coupon gives
        // 0.00 rather than -20.00.
        double payMoney = order.totalMoney - order.couponsMoney < 0 ? 0.00
                : (order.totalMoney - order.couponsMoney);

        String[] payments = context.getResources().getStringArray(
                R.array.payment);
        // The whole payment section, including the pay-way layout visibility, is left as laid out
        // unless the resource array holds between one and six names.
        if (payments != null && payments.length > 0
                && payments.length <= 6) {
            double money = 0.00;
            // accountMoney arrives as text; if it cannot be parsed the balance used stays 0.00 and
            // the full amount due is treated as unpaid.
            try {
                money = Double.parseDouble(order.accountMoney);
            } catch (Exception e) {
            }
            // accountType is used directly as an index into the payment-name array.
            paymentView.setText(payments[order.accountType]);
            if (money > 0) {
                balanceView.setText("-"
                        + context.getString(R.string.cost, money));
            } else {
                balanceView.setText(context.getString(R.string.cost, money));
            }

            // The remainder after the balance is formatted with priceFormat, for example 25.00 due
            // with 10.00 from the balance shows "-15.00".
            paymentValueView.setText("-"
                    + priceFormat.format(payMoney - money));
            // When the balance covers the whole amount due, the pay-way row is hidden.
            if ((payMoney - money) <= 0) {
                findViewById(R.id.paywaylayout)
                        .setVisibility(View.GONE);
            } else {
                findViewById(R.id.paywaylayout).setVisibility(
                        View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                if (backToHome) {
                    Intent intent = new Intent(getApplicationContext(),
                            HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            // Opens the price-rule page in WebActivity, passing the URL and a title string
            // resource id as extras.
            case R.id.price_rule:
                // 查看计费规则
                Intent intent = new Intent();
                intent.setClass(this, WebActivity.class);
                intent.putExtra("extra_web_url",
                        "http://www.rental.example/price.html");
                intent.putExtra("extra_web_title", R.string.web_title_4);

                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
        context = this;

        order = (OrderInfo) getIntent().getSerializableExtra("extra_car");
        // Without an order there is nothing to bind, so the screen closes before any view lookup.
        if (order == null) {
            finish();
            return;
        }
        backToHome = getIntent().getBooleanExtra("extra_back_home", false);

        initViews();

        bindData();
    }

}
