/*
 * Screen that posts the current user's id to /account/query in onCreate and hands the reply to
 * BindPayCallback. The progress view is visible and the result view hidden until that callback
 * acts on them. Only the back button is handled.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import java.util.HashMap;
import java.util.Map;

import network2.ApiRequest;

/**
 * Shows progress while the user's bound payment accounts are queried, then the result.
 */
public class BindPayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BindPayActivity.class.getSimpleName();

    View progressView;
    View resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_pay);
        ((TextView) findViewById(R.id.back_btn)).setText(R.string.bind_pay_title);
        findViewById(R.id.back_btn).setOnClickListener(this);
        progressView = findViewById(R.id.progress_view);
        resultView = findViewById(R.id.result_view);
        // The result view starts gone, so only the progress view shows while the query is pending.
        resultView.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<String, String>();
        // getCurrentUser is dereferenced directly, so a logged-in user must exist before this
        // screen opens.
        params.put("userId", SCarApplication.getInstance().getCurrentUser().userId);
        // The query is made from onCreate, so it is sent again each time the activity is created.
        ApiRequest.postJson("/account/query", params, new BindPayCallback(this), TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.right_exit);
    }
}
