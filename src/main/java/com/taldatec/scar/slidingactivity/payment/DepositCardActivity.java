/*
 * Collects a bank, card number, holder name and ID number, checks them locally, and posts them to
 * /account/bindingBank with the three personal fields RSA-encrypted and Base64-encoded. onCreate
 * stores the context and current user, wires every listener in initViews, then fills the bank list
 * from the bank.txt asset. The select-bank control opens a popup wheel over that list, and its OK
 * button copies the chosen bank's name and code into the form. The add button runs validateInput
 * and then submitBindingCard. The order matters because validation is what stores the space-free
 * card number that the submit step encrypts.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.WebActivity;
import com.taldatec.scar.widget.wheel.OnWheelChangedListener;
import com.taldatec.scar.widget.wheel.WheelView;

import java.io.InputStream;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import app.utils.AssetUtils;
import app.utils.Base64Utils;
import app.utils.CommonUtils;
import app.utils.LoadingDialogUtils;
import app.utils.RsaUtils;
import model.BankCard;
import model.User;
import wheel.BankWheelAdapter;
import network2.ApiRequest;

public class DepositCardActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Used as the tag of both the loading dialog and the bind request.
     */
    private static String TAG = DepositCardActivity.class.getSimpleName();

    Context context;
    private User userInfo;
    private TextView titleView;
    private PopupWindow bankPopup;
    private TextView bankNameView;
    EditText cardNumInput;
    private EditText nameInput;
    private EditText idNumInput;
    CheckBox agreeCheckBox;
    private WheelView bankWheel;
    /**
     * Holds BankCard objects in asset order. The wheel adapter is built from this same list, so a
     * wheel index is also an index into it.
     */
    private List banks;
    /**
     * Stays null until the user confirms a bank in the popup, and validateInput rejects the form
     * while it is empty.
     */
    private String bankCode = null;
    /**
     * Written by validateInput on every call, even when validation fails, and read by
     * submitBindingCard.
     */
    private String cardNum;

    private void initViews() {
        // The back button view also serves as the title text.
        titleView = (TextView) (findViewById(R.id.back_btn));
        titleView.setText(R.string.add_deposit_card_title);
        findViewById(R.id.back_btn).setOnClickListener(this);

        findViewById(R.id.select_bank).setOnClickListener(this);
        bankNameView = (TextView) findViewById(R.id.bank_name);
        cardNumInput = (EditText) findViewById(R.id.card_num);
        cardNumInput.addTextChangedListener(new DepositCardFormatter(this));
        nameInput = (EditText) findViewById(R.id.name);
        idNumInput = (EditText) findViewById(R.id.iden_num);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_btn);
        agreeCheckBox.setOnCheckedChangeListener(new DepositCheckListener(this));
        findViewById(R.id.agreement_view).setOnClickListener(this);
        findViewById(R.id.add_pay_btn).setOnClickListener(this);
        findViewById(R.id.use_shan_agreement).setOnClickListener(this);
        findViewById(R.id.bank_help).setOnClickListener(this);
    }

    private void loadBanks() {
        banks = new ArrayList();
        // On a JSON error, readBanks returns the cards parsed before the error, possibly none, so
        // this list can be empty.
        banks.addAll(readBanks(context));

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports itself active, using the window
        // token of the focused view.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, focusing that field where
     * one applies and showing its toast. Example: "1234 5678 9012 34" becomes "12345678901234",
     * which is 14 digits and passes; "1234 5678 9012 3" has 13 digits and fails.
     */
    private boolean validateInput() {
        boolean valid = false;
        String cardNumStr, nameStr, idNumStr;
        // Spaces are removed before any check, so spaced input is judged by its digits alone.
        cardNumStr = cardNumInput.getText().toString().replace(" ", "");
        cardNum = cardNumStr;
        nameStr = nameInput.getText().toString();
        idNumStr = idNumInput.getText().toString();
        if (TextUtils.isEmpty(bankCode)) {
            bankNameView.requestFocus();
            CommonUtils.showToast(context, R.string.error_select_bank);
        } else if (TextUtils.isEmpty(cardNumStr)) {
            // 请输入银行卡号
            cardNumInput.requestFocus();
            CommonUtils.showToast(context, R.string.error_cardnum_null);

        } else if (!CommonUtils.isDigitsOnly(cardNumStr) || cardNumStr.length() < 14) {
            cardNumInput.requestFocus();
            CommonUtils.showToast(context, R.string.error_cardnum);
        } else if (TextUtils.isEmpty(nameStr)) {
            nameInput.requestFocus();
            CommonUtils.showToast(context, R.string.error_bank_username);
        } else if (TextUtils.isEmpty(idNumStr)) {
            // 请输入身份证号
            idNumInput.requestFocus();
            CommonUtils.showToast(context, R.string.error_idcard_null);

        } else if (!CommonUtils.isValidIdCard(idNumStr)) {
            idNumInput.requestFocus();
            CommonUtils.showToast(context, R.string.error_idcard);
        } else if (!agreeCheckBox.isChecked()) {
            // 请阅读并同意银联代扣协议
            CommonUtils.showToast(context, R.string.error_bank_agreement);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * bankCode and userId go in plain. The name and ID are trimmed and the card number comes from
     * cardNum, then each is encrypted with the public key read from the rsa_public_key.pem asset
     * and Base64-encoded. If any of these steps throws, the stack trace is printed and the request
     * is still posted with the entries added before the exception.
     */
    private void submitBindingCard() {
        LoadingDialogUtils.showLoadingDialog(this, TAG, context.getString(R.string.progress_add_pay));
        Map<String, String> params = new HashMap<String, String>();
        params.put("bankCode", bankCode);
        params.put("userId", userInfo.userId);
        try {
            InputStream in = getResources().getAssets().open("rsa_public_key.pem");
            PublicKey pk = RsaUtils.loadPublicKey(in);
            params.put("cardName", Base64Utils.encode(RsaUtils.encrypt(nameInput.getText().toString().trim().getBytes(), pk)));
            params.put("idcardNo", Base64Utils.encode(RsaUtils.encrypt(idNumInput.getText().toString().trim().getBytes(), pk)));
            params.put("accountNum", Base64Utils.encode(RsaUtils.encrypt(cardNum.getBytes(), pk)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response is handled by DepositAddCallback for this activity, and the request carries
        // TAG.
        ApiRequest.postJson("/account/bindingBank", params, new DepositAddCallback(this), TAG);
    }

    /**
     * Builds a new popup on each call, anchored below the bank name view. Close and OK inside it
     * route to this activity's onClick. The popup is focusable and outside-touchable with a
     * background set, so a touch outside it dismisses it.
     */
    private void showBankPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_bank, null);
        bankPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        bankPopup.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
        bankPopup.setOutsideTouchable(true);
        bankPopup.setFocusable(true);
        bankPopup.showAsDropDown(bankNameView);
        view.findViewById(R.id.close_btn).setOnClickListener(this);
        view.findViewById(R.id.ok_btn).setOnClickListener(this);
        bankWheel = (WheelView) view.findViewById(R.id.id_bank);
        bankWheel.addChangedListener(this);
        setupWheel();
    }

    /**
     * Fills the wheel with the loaded banks.
     */
    private void setupWheel() {
        // The adapter gets the cards as an array in list order, then the wheel shows 7 rows and
        // starts at the first bank on every opening.
        bankWheel.setViewAdapter(new BankWheelAdapter(this, (BankCard[]) banks.toArray(new BankCard[banks.size()])));
        bankWheel.setVisibleItems(7);
        bankWheel.setCurrentItem(0);
    }

    /**
     * Takes the wheel's current index and reads the name and code from the same list entry. For
     * example, index 2 sets both from the third card.
     */
    private void applySelectedBank() {
        int index = bankWheel.getCurrentItem();
        bankNameView.setText(((BankCard) banks.get(index)).getBankName());
        bankCode = ((BankCard) banks.get(index)).getBankCode();
    }

    /**
     * Reads bank.txt as a JSON array and turns each element into a new BankCard through fromJson,
     * keeping the array order.
     */
    public List readBanks(Context ctx) {
        List banks = new ArrayList();
        String value = AssetUtils.readAssetText(ctx, "bank.txt");
        Log.e("---------", "json : " + value);
        try {
            JSONArray js = new JSONArray(value);
            Log.e("---------", "jsArray : " + js.toString());
            for (int i = 0; i < js.length(); i++) {
                BankCard card = new BankCard();
                card.fromJson(js.getJSONObject(i));
                banks.add(card);
            }
            Log.e("----------", "size : " + banks.size());
            return banks;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return banks;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.bank_help:
                startActivity(new Intent(context, ShowSupportBankActivity.class));
                overridePendingTransition(R.anim.left_enter, 0);
                break;

            case R.id.agreement_view: {
                // Tapping the agreement text toggles the checkbox, and the checkbox listener then
                // reacts as it would to a direct tap.
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
            }
            break;

            case R.id.use_shan_agreement:
                Intent agreement = new Intent(context, WebActivity.class);
                // Opens the bundled agreement HTML in WebActivity, passing the title as a string
                // resource id.
                agreement.putExtra("extra_web_url", "file:///android_asset/bankagreement.html");
                agreement.putExtra("extra_web_title", R.string.bank_agreement_title);
                startActivity(agreement);
                overridePendingTransition(R.anim.left_enter, 0);
                break;

            case R.id.add_pay_btn:
                // 点击添加储蓄卡
                if (validateInput()) {
                    submitBindingCard();
                }
                break;

            case R.id.select_bank:
                // Moves focus to the bank name before hiding the keyboard, so the popup opens
                // without the soft keyboard over it.
                bankNameView.requestFocus();
                hideKeyboard();
                showBankPopup();
                break;

            case R.id.close_btn:
                bankPopup.dismiss();
                break;

            case R.id.ok_btn:
                // The popup is dismissed before the wheel's current item is applied to the form.
                bankPopup.dismiss();
                applySelectedBank();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_deposit_card);
        // Must be set before initViews and loadBanks, since validation toasts and the asset read
        // use it.
        context = this;
        userInfo = SCarApplication.getInstance().getCurrentUser();
        initViews();
        loadBanks();
    }

}
