/*
 * Screen for binding a credit card. Formatters and watchers are attached in initViews, and the
 * phone field starts with the account's phone. onClick either requests an SMS code for cardInfo's
 * phone, toggles the agreement checkbox, or runs validateInput and then submitCard. The phone
 * comparison decides whether a code is needed: validateInput and submitCard each make the same
 * comparison of the trimmed field against userInfo.phone. The server call goes to
 * /account/bindingCredit with CreditCardAddCallback.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import java.util.HashMap;
import java.util.Map;

import app.utils.CommonUtils;
import app.utils.LoadingDialogUtils;
import model.User;
import model.VerifyInfo;
import network2.ApiRequest;

/**
 * Adds a credit card: card number (groups of four), expiry (MM/YY) and the card's phone. A phone
 * other than the account's must be confirmed with an SMS code first.
 */
public class CreditCardActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CreditCardActivity.class.getSimpleName();

    /**
     * Package-visible so the helper watchers and callbacks of this package can read and change the
     * views and state.
     */
    Context context;
    EditText cardNumInput;
    EditText expiryInput;
    CheckBox agreeCheckBox;
    EditText phoneInput;
    private EditText codeInput;
    User userInfo;
    TextView getCodeButton;
    View codeLayout;
    /**
     * Holds the phone to send a code to and the verify id of a sent code. validateInput requires a
     * non-empty id before it accepts a different phone.
     */
    VerifyInfo cardInfo;
    private ResendCodeTimer resendTimer;

    private void initViews() {
        ((TextView) findViewById(R.id.back_btn)).setText(R.string.add_credit_card_title);
        findViewById(R.id.back_btn).setOnClickListener(this);
        cardNumInput = (EditText) findViewById(R.id.card_num);
        // Watchers keep the card number in groups of four and the expiry as MM/YY. Both
        // validateInput and submitCard strip spaces from the card number to undo the grouping.
        cardNumInput.addTextChangedListener(new CardNumberFormatter(this));
        expiryInput = (EditText) findViewById(R.id.expiry_date);
        expiryInput.addTextChangedListener(new ExpiryDateFormatter(this));
        codeLayout = findViewById(R.id.code_layout);
        codeInput = (EditText) findViewById(R.id.ck_code);
        getCodeButton = (TextView) findViewById(R.id.get_ck_code_btn);
        getCodeButton.setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.phone_num);
        phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
        // The phone field has both a text watcher and a focus listener, which drive the code row
        // and cardInfo's phone.
        phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_btn);
        agreeCheckBox.setOnCheckedChangeListener(new CreditCardCheckListener(this));
        findViewById(R.id.agreement_view).setOnClickListener(this);
        findViewById(R.id.add_pay_btn).setOnClickListener(this);
        // The account's own phone is filled in, which keeps the code row hidden.
        phoneInput.setText(userInfo.phone);
    }

    private void sendCode() {
        Map<String, String> params = new HashMap<String, String>();
        // The code is sent to the phone stored in cardInfo, not re-read from the field here.
        // "type" is sent as "2".
        params.put("phone", cardInfo.getPhone());
        params.put("type", "2");
        ApiRequest.postJson("/code/send", params, new CreditCardCallback(this), TAG);
        // The resend timer starts right after the request is posted, whatever the reply. It was
        // built in onCreate to run 60 seconds in one-second steps.
        resendTimer.start();
    }

    /**
     * Stops at the first failing field with its toast.
     */
    private boolean validateInput() {
        String cardNum = cardNumInput.getText().toString().replace(" ", "");
        String expiry = expiryInput.getText().toString();
        String phone = phoneInput.getText().toString().trim();
        // Exact match after trimming. The account's own number needs no code, and any other number
        // does.
        boolean needCode = !phone.equals(userInfo.phone);
        boolean valid = false;
        if (TextUtils.isEmpty(cardNum)) {
            cardNumInput.requestFocus();
            CommonUtils.showToast(context, R.string.error_cardnum_null);
        } else if (!CommonUtils.isDigitsOnly(cardNum) || cardNum.length() < 14) {
            cardNumInput.requestFocus();
            CommonUtils.showToast(context, R.string.error_cardnum);
        } else if (!expiry.matches("(0[1-9]|1[0-2])/\\d{2}")) {
            expiryInput.requestFocus();
            CommonUtils.showToast(context, R.string.error_expiry);
        } else if (TextUtils.isEmpty(phone)) {
            phoneInput.requestFocus();
            CommonUtils.showToast(context, R.string.error_phone_empty);
        } else if (!CommonUtils.isValidPhoneNumber(phone)) {
            phoneInput.requestFocus();
            CommonUtils.showToast(context, R.string.error_phone);
        } else if (needCode && TextUtils.isEmpty(cardInfo.getVerifyId())) {
            CommonUtils.showToast(context, R.string.error_get_code_first);
        } else if (needCode && TextUtils.isEmpty(codeInput.getText().toString().trim())) {
            codeInput.requestFocus();
            CommonUtils.showToast(context, R.string.err_ck_code);
        } else if (!agreeCheckBox.isChecked()) {
            CommonUtils.showToast(context, R.string.error_bank_agreement);
        } else {
            valid = true;
        }
        return valid;
    }

    private void submitCard() {
        // The dialog shows progress_add_pay while the bind request runs.
        LoadingDialogUtils.showLoadingDialog(this, TAG, context.getString(R.string.progress_add_pay));
        String phone = phoneInput.getText().toString().trim();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userInfo.userId);
        // The card number is sent without spaces and the expiry exactly as typed, in the format
        // validateInput checked.
        params.put("accountNum", cardNumInput.getText().toString().replace(" ", ""));
        params.put("expiry", expiryInput.getText().toString());
        params.put("phone", phone);
        // sendId and validCode are added only for a phone other than the account's, the same test
        // validateInput applies.
        if (!phone.equals(userInfo.phone)) {
            params.put("sendId", cardInfo.getVerifyId());
            params.put("validCode", codeInput.getText().toString().trim());
        }
        ApiRequest.postJson("/account/bindingCredit", params, new CreditCardAddCallback(this), TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.get_ck_code_btn:
                sendCode();
                break;
            case R.id.agreement_view:
                // Tapping the agreement text flips the checkbox. The change also reaches
                // CreditCardCheckListener.
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                break;
            case R.id.add_pay_btn:
                if (validateInput()) {
                    submitCard();
                }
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
        setContentView(R.layout.activity_credit_card);
        context = this;
        // userInfo and cardInfo must exist before initViews, which fills the phone field from
        // userInfo.phone and attaches watchers that use this state.
        userInfo = SCarApplication.getInstance().getCurrentUser();
        cardInfo = new VerifyInfo();
        // 60000 ms total with 1000 ms ticks.
        resendTimer = new ResendCodeTimer(this, 60000L, 1000L);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resendTimer.cancel();
    }
}
