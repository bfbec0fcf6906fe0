/*
 * Shows the current user's bank cards and lets the user switch which card is in use. Each onResume
 * and data refresh posts /account/query with the user id, and refreshList turns whatever
 * accountData holds into the list. The edit button toggles between the states "edit" and "set"
 * through its view tag. Entering "edit" enables item clicks in single-choice mode with the adapter
 * in unbind mode. Entering "set" reverts that and posts /account/set when a different card was
 * chosen. The adapter is created in onCreate before initViews, because initViews attaches it to
 * the list.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapter.BankCardAdapter;
import model.AccountWallet;
import model.User;
import network2.ApiRequest;

public class PaymentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private TextView backTitleView;
    ListView listView;
    TextView editButton;
    private BankCardAdapter cardAdapter;
    private View emptyView;
    /**
     * Read by refreshList and never assigned in this class.
     */
    AccountWallet accountData;
    private User userInfo;

    /**
     * Strips spaces from the account number before sending, and the reply goes to
     * PaymentListCallback.
     */
    private void setAccount(String accountNum) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountNum", accountNum.replace(" ", ""));
        params.put("userId", userInfo.userId);
        ApiRequest.postJson("/account/set", params, new PaymentListCallback(this));
    }

    private void initViews() {
        backTitleView = (TextView) (findViewById(R.id.back_btn));
        backTitleView.setText(R.string.account_title);
        findViewById(R.id.back_btn).setOnClickListener(this);

        editButton = (TextView) (findViewById(R.id.edit_btn));
        editButton.setText(R.string.edit_label);
        // Hidden until refreshList finds at least one card. The tag "edit" is the starting state
        // of the toggle in onClick.
        editButton.setVisibility(View.GONE);
        editButton.setTag("edit");
        findViewById(R.id.edit_btn).setOnClickListener(this);

        emptyView = findViewById(R.id.empty);
        listView = (ListView) findViewById(R.id.list);
        // The ListView shows this view on its own whenever the adapter has no items.
        listView.setEmptyView(emptyView);
        listView.setAdapter(cardAdapter);

        findViewById(R.id.add_pay_btn).setOnClickListener(this);
    }

    /**
     * Runs on every resume, so returning from the add-card screen reloads the cards.
     */
    private void loadAccounts() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userInfo.userId);
        ApiRequest.postJson("/account/query", params, new PaymentInfoCallback(this));
    }

    /**
     * A null accountData leaves the list untouched. A null or empty card list clears the adapter
     * and hides the edit button.
     */
    final void refreshList() {
        if (accountData != null) {
            ArrayList list = accountData.getAccounts();
            if (list != null && list.size() > 0) {
                cardAdapter.setCards(list);
                cardAdapter.notifyDataSetChanged();
                editButton.setVisibility(View.VISIBLE);
            } else {
                cardAdapter.setCards(null);
                cardAdapter.notifyDataSetChanged();
                editButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onNetworkLost() {
        super.onNetworkLost();
    }

    @Override
    protected void onDataRefresh() {
        super.onDataRefresh();
        loadAccounts();
    }

    @Override
    public void finish() {
        super.finish();
        // Slides the screen out with right_exit and no enter animation.
        overridePendingTransition(0, R.anim.right_exit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.edit_btn:
                // The tag holds the toggle state; any other value leaves the button doing nothing.
                if (editButton.getTag() != null) {
                    String state = (String) editButton.getTag();
                    if (state.equals("edit")) {
                        editButton.setTag("set");
                        editButton.setText(R.string.finish_label);
                        // Item clicks reach onItemClick only in this state, because "set" removes
                        // the listener again.
                        listView.setOnItemClickListener(this);
                        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                        cardAdapter.setMode(BankCardAdapter.MODE_UNBIND);
                        listView.getFooterViewsCount();
                    } else if (state.equals("set")) {
                        int selectedIndex = cardAdapter.getSelectedIndex();
                        editButton.setTag("edit");
                        editButton.setText(R.string.edit_label);
                        listView.setOnItemClickListener(null);
                        cardAdapter.setMode(BankCardAdapter.MODE_NONE);
                        // A request is sent only when a card is selected (-1 means none) and it
                        // differs from the current one. For example, selected 1 and current 0
                        // posts card 1's account number, while selected 0 and current 0 sends
                        // nothing.
                        if (selectedIndex != -1 && selectedIndex != cardAdapter.getCurrentIndex()) {
                            setAccount(cardAdapter.getCard(selectedIndex).getAccountNum());
                        }
                    }
                }
                break;

            case R.id.add_pay_btn:
                // bind new card
                startActivity(new Intent(context, CreditCardActivity.class));
                overridePendingTransition(R.anim.left_enter, 0);
                break;

            default:
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_payment);
        context = this;
        userInfo = SCarApplication.getInstance().getCurrentUser();
        // Created before initViews, which hands this adapter to the list.
        cardAdapter = new BankCardAdapter(context);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Called only in the "edit" state, and the list is redrawn right after the adapter
        // changes.
        cardAdapter.unbindCard(position);
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAccounts();
    }
}
