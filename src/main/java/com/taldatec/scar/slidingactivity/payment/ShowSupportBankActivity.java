/*
 * Shows banks in a grid fed by BankAdapter. onCreate sets the title on the back button, attaches
 * the adapter and calls loadBankList. That shows a loading dialog and posts /bank/query with no
 * parameters, with BankListCallback taking the reply. Pause and resume are reported to
 * ActivityTracker.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taldatec.scar.R;

import adapter.BankAdapter;
import log.Logger;
import analytics.ActivityTracker;
import network2.ApiRequest;
import app.utils.LoadingDialogUtils;

public class ShowSupportBankActivity extends Activity implements View.OnClickListener {
    private static final String TAG = ShowSupportBankActivity.class.getSimpleName();

    private GridView bankGrid;
    BankAdapter bankAdapter;

    private void loadBankList() {
        LoadingDialogUtils.showLoadingDialog(this, TAG, "");
        try {
            // Exceptions thrown while posting are logged through Logger and not rethrown.
            ApiRequest.postJson("/bank/query", null, new BankListCallback(this), TAG);
        } catch (Exception e) {
            Logger.e("-" + e.toString());
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.right_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Calls finish directly, so the right_exit animation from finish applies.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_support_bank);
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.back_btn)).setText(R.string.bank_list);
        bankGrid = (GridView) findViewById(R.id.bank_grid_view);
        bankAdapter = new BankAdapter(this);
        bankGrid.setAdapter(bankAdapter);
        loadBankList();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
    }

}
