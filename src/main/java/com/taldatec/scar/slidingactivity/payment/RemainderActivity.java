/*
 * Shows the user's balance line and a list fed by AccountMoneyAdapter. onCreate posts
 * /accmoney/query for the current user, and RemainderLoadCallback receives the reply. Tapping the
 * balance opens ChargeActivity with request code 1. On an OK result whose extra_charge_state is
 * true, a loading dialog is shown and RemainderRefreshTask is scheduled one second later.
 * onDestroy removes that task if it was scheduled, and each resume rebuilds the balance text from
 * the current user's account field.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import java.util.HashMap;
import java.util.Map;

import adapter.AccountMoneyAdapter;
import text.TextFormatter;
import app.utils.LoadingDialogUtils;
import network2.ApiRequest;

public class RemainderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tags both the loading dialog and the balance request.
     */
    private static final String TAG = RemainderActivity.class.getSimpleName();

    private Context context;
    private TextView remainderView;
    private ListView listView;
    AccountMoneyAdapter adapter;
    private TextFormatter spanFormatter = new TextFormatter(null);

    private Handler handler = new Handler();
    /**
     * Null until a successful charge result schedules a refresh, and onDestroy checks it before
     * removing callbacks.
     */
    private Runnable refreshTask = null;
    /**
     * Once true, loadRemainder stops opening its own loading dialog, because onActivityResult has
     * already shown one before scheduling the refresh.
     */
    private boolean chargeSucceeded = false;


    void loadRemainder(final String userId) {
        if (!chargeSucceeded) {
            LoadingDialogUtils.showLoadingDialog(this, TAG, "");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        ApiRequest.postJson("/accmoney/query", params, new RemainderLoadCallback(this), TAG);
    }

    private void initViews() {
        TextView titleView = (TextView) (findViewById(R.id.back_btn));
        titleView.setText(R.string.remainder_title);
        remainderView = (TextView) findViewById(R.id.remainder);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.remainder_view).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list);
        adapter = new AccountMoneyAdapter(context);
        listView.setAdapter(adapter);
    }

    private void showRemainder() {
        // The label string takes the account value as its format argument, and the result is
        // turned into a Spannable by TextFormatter.
        Spannable remainder = spanFormatter.format(context.getString(R.string.remainder_label1, SCarApplication.getInstance().getCurrentUser().account));
        remainderView.setText(remainder);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.right_exit);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions are needed. Request code 1 matches the charge screen started in
        // onClick, and a false or missing charge flag schedules nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data.getBooleanExtra("extra_charge_state", false)) {
            chargeSucceeded = true;
            LoadingDialogUtils.showLoadingDialog(this, "", "");
            refreshTask = new RemainderRefreshTask(this);
            // Runs the refresh task once, 1000 ms later, on this activity's handler.
            handler.postDelayed(refreshTask, 1000);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.remainder_view:
                startActivityForResult(new Intent(context, ChargeActivity.class), 1);
                overridePendingTransition(R.anim.left_enter, 0);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remainder);
        context = this;
        initViews();
        loadRemainder(SCarApplication.getInstance().getCurrentUser().userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshTask != null) {
            // Removes a pending refresh so it cannot run after the activity is gone.
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showRemainder();
    }
}
