/*
 * An account screen showing the balance and bound bank cards, with a footer for adding a card and
 * an edit mode for choosing which card is bound. onResume first shows the balance cached on the
 * current user, then posts /account/query. The answer goes to a PayLoadCallback, and
 * refreshAccountInfo redraws the screen from accountData. The edit button switches between tags
 * "edit" and "set". Entering "set" turns on single choice and removes the add-card footer, and
 * leaving it restores both and posts /account/set when a different card was chosen.
 */
package com.taldatec.scar.slidingactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.slidingactivity.payment.CreditCardActivity;
import com.taldatec.scar.slidingactivity.payment.RemainderActivity;

import adapter.BankCardAdapter;
import model.AccountWallet;
import model.User;
import network2.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SlidingPayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;

	/**
	 * Created in onCreate before initViews, because initViews attaches it to the list.
	 */
	private BankCardAdapter payAdapter;

	private TextView titleView;

	private TextView remainderView;

	ListView listView;

	private View listHead;

	ImageView editButton;

	private User user;

	/**
	 * While this is null, refreshAccountInfo changes nothing on screen.
	 */
	AccountWallet accountData;

	private View footerView;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.back_btn);
		titleView.setText(R.string.account_title);
		findViewById(R.id.back_btn).setOnClickListener(this);
		remainderView = (TextView) findViewById(R.id.remainder);
		listView = (ListView) findViewById(R.id.list);
		// The footer is inflated with no parent and added before setAdapter. The list head starts
		// hidden until cards arrive.
		footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer_sliding_pay, null);
		footerView.findViewById(R.id.add_pay_btn).setOnClickListener(this);
		listView.addFooterView(footerView);
		listView.setAdapter(payAdapter);
		listHead = findViewById(R.id.list_head);
		listHead.setVisibility(View.GONE);
		editButton = (ImageView) listHead.findViewById(R.id.bank_edit_btn);
		editButton.setOnClickListener(this);
		// The tag records the mode: "edit" means the normal view and "set" means a card is being
		// chosen.
		editButton.setTag("edit");
		findViewById(R.id.remainder_view).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.add_pay_btn:
			intent = new Intent(context, CreditCardActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_enter, 0);
			break;
		case R.id.remainder_view:
			intent = new Intent(context, RemainderActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_enter, 0);

			break;
		case R.id.bank_edit_btn:
			// A null tag, or a tag with any other value, makes the click do nothing.
			if (editButton.getTag() != null) {
				String tag = (String) editButton.getTag();
				if (tag.equals("edit")) {
					editButton.setTag("set");
					editButton.setImageResource(R.drawable.icon_edit_done);
					listView.setOnItemClickListener(this);
					listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					payAdapter.setMode(BankCardAdapter.MODE_UNBIND);

					// The count check skips removeFooterView when no footer is attached. With the
					// footer gone, every tappable row is a card, so onItemClick positions index
					// cards directly.
					if (listView.getFooterViewsCount() != 0) {
						listView.removeFooterView(footerView);
					}
				} else if (tag.equals("set")) {
					// The chosen index is read before the mode is reset. Binding happens only for
					// a real choice that differs from the current card: selected 2 with current 0
					// binds card 2, while selected 0 with current 0, or -1, sends nothing.
					int selectedIndex = payAdapter.getSelectedIndex();
					editButton.setTag("edit");
					editButton.setImageResource(R.drawable.icon_edit);
					listView.setOnItemClickListener(null);
					payAdapter.setMode(BankCardAdapter.MODE_NONE);
					listView.addFooterView(footerView);

					if (selectedIndex != -1 && selectedIndex != payAdapter.getCurrentIndex())
						bindAccount(payAdapter.getCard(selectedIndex).getAccountNum());
				}
			}
			break;
		}
	}

	private void bindAccount(String accountNum) {
		Map params = new HashMap();
		// Spaces are stripped before sending, so "1234 5678" goes out as "12345678".
		params.put("accountNum", accountNum.replace(" ", ""));
		params.put("userId", user.userId);
		// The server's answer goes to a PayEditCallback that holds this activity.
		ApiRequest.postJson("/account/set", params, new PayEditCallback(this));
	}

	private void loadAccount() {
		Map params = new HashMap();
		params.put("userId", user.userId);
		ApiRequest.postJson("/account/query", params, new PayLoadCallback(this));
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_pay);
		context = this;
		user = SCarApplication.getInstance().getCurrentUser();


		payAdapter = new BankCardAdapter(context);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cached account value is shown at once so the label is filled while the query runs.
		// refreshAccountInfo later overwrites it with accountData.getMoney().
		remainderView.setText(context.getString(R.string.remainder_label, SCarApplication.getInstance().getCurrentUser().account));
		loadAccount();
	}

	@Override
	protected void onNetworkLost() {
		super.onNetworkLost();
		// The add-card button stays inert from onNetworkLost until onDataRefresh reloads the account and
		// re-attaches the listener.
		footerView.findViewById(R.id.add_pay_btn).setOnClickListener(null);
	}

	@Override
	protected void onDataRefresh() {
		super.onDataRefresh();
		loadAccount();
		footerView.findViewById(R.id.add_pay_btn).setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.right_exit);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	final void refreshAccountInfo() {
		if (accountData != null) {
			remainderView.setText(context.getString(R.string.remainder_label, accountData.getMoney()));
			ArrayList cards = accountData.getAccounts();
			// A null or empty card list clears the adapter, hides the head and shows pay_btn_pic
			// in the footer. A non-empty list does the opposite.
			if (cards != null && cards.size() > 0) {
				payAdapter.setCards(cards);
				listHead.setVisibility(View.VISIBLE);
				footerView.findViewById(R.id.pay_btn_pic).setVisibility(View.GONE);
			} else {
				payAdapter.setCards(null);
				listHead.setVisibility(View.GONE);
				footerView.findViewById(R.id.pay_btn_pic).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter receives both the previous selection and the tapped position.
		int oldSelection = payAdapter.getSelectedIndex();
		payAdapter.changeSelection(oldSelection, position);
	}
}
