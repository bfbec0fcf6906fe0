/*
 * A tap on charge_btn validates the amount and posts userId and money to /accmoney/charge, with
 * PaymentLaunchCallback handling the reply. When the result for request 0xFF01 comes back with
 * orderNo set, confirmCharge shows a loading dialog and posts userId and orderNo to
 * /accmoney/chargeConfirm for ChargeSuccessCallback.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import java.util.HashMap;
import java.util.Map;

import app.utils.CommonUtils;
import app.utils.LoadingDialogUtils;
import network2.ApiRequest;

/**
 * Tops up the balance: the server creates the charge, the pay app takes it (request 0xFF01), and
 * the server then confirms it with the new balance. The pay app's answer is not trusted: the
 * confirm asks the server whether the charge was paid.
 */
public class ChargeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ChargeActivity.class.getSimpleName();

    /**
     * Order number of the charge in progress. It is package-visible and null until set, and
     * onActivityResult confirms only once it is non-null.
     */
    String orderNo;
    private EditText moneyInput;

    private void createCharge() {
        String money = moneyInput.getText().toString().trim();
        // Checks stop at the first failure. "12.5" passes. A dots-only string such as "." fails
        // the second check even if isDecimal accepts it. "0.00" fails the greater-than-zero check.
        // The trimmed text is sent as typed, so "12.5" is not reformatted.
        if (!CommonUtils.isDecimal(money) || TextUtils.isEmpty(money.replace(".", "")) || Float.parseFloat(money) <= 0) {
            moneyInput.requestFocus();
            CommonUtils.showToast(this, R.string.error_charge_money);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", SCarApplication.getInstance().getCurrentUser().userId);
        params.put("money", money);
        ApiRequest.postJson("/accmoney/charge", params, new PaymentLaunchCallback(this), TAG);
    }

    private void confirmCharge() {
        LoadingDialogUtils.showLoadingDialog(this, TAG, "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", SCarApplication.getInstance().getCurrentUser().userId);
        params.put("orderNo", orderNo);
        ApiRequest.postJson("/accmoney/chargeConfirm", params, new ChargeSuccessCallback(this), TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not looked at, so a cancelled payment is confirmed too and the server
        // decides. Results for other request codes, or arriving before an order exists, are
        // ignored.
        if (requestCode == 0xFF01 && orderNo != null) {
            confirmCharge();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.charge_btn:
                createCharge();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.right_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        ((TextView) findViewById(R.id.back_btn)).setText(R.string.charge_title);
        findViewById(R.id.back_btn).setOnClickListener(this);
        moneyInput = (EditText) findViewById(R.id.charge_money);
        findViewById(R.id.charge_btn).setOnClickListener(this);
    }
}
