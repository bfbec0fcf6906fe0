/*
 * Lists the user's bound bank accounts in one of three modes: plain, with an unbind button, or
 * with a radio-style selector. The adapter keeps the caller's list itself rather than a copy, and
 * UnbindCallback removes entries from that same list once an unbind request succeeds. unbindCard
 * posts the account's type and number for the current user. changeSelection flips activation
 * status flags on the accounts and records the selected index. The layout is chosen only when a
 * row is inflated, so tagged rows reused after a mode change keep the layout they were inflated
 * with.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.utils.BankIconUtils;
import model.BankAccount;
import model.User;
import network2.ApiRequest;
import text.TextFormatter;

/**
 * 加载绑定的银行卡
 */
public class BankCardAdapter extends BaseAdapter {
	/**
	 * One of MODE_NONE, MODE_UNBIND or MODE_SELECT; getView reads it to choose the row layout and
	 * the button's look.
	 */
	private int mode = MODE_NONE;
	public static int MODE_NONE = 0;
	public static int MODE_UNBIND = 1;
	public static int MODE_SELECT = 2;

	private Context context;
	ArrayList cards;
	TextFormatter formatter = new TextFormatter(null);

	private LayoutInflater inflater;
	private int currentIndex = -1;
	private int selectedIndex = -1;
	/**
	 * In MODE_SELECT, this row is drawn with the filled radio image; -1 matches no row.
	 */
	private int checkedIndex = -1;

	public BankCardAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * get the index of current card that has been checked
	 * 
	 * @return -1 for no checked card
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Refreshes only when the index actually changes, so repeating the same value does nothing.
	 */
	public void setCheckedIndex(int index) {
		if (this.checkedIndex != index) {
			this.checkedIndex = index;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * @param oldIndex
	 *            previous selected index or -1 if not selected before
	 * @param newIndex
	 *            new selected index
	 */
	public void changeSelection(int oldIndex, int newIndex) {
		// Passing the same index for both arguments skips the status change, but the index is
		// still stored and the view refreshed. Example: changeSelection(-1, 2) marks account 2
		// active and leaves every other account as it was.
		if (oldIndex != newIndex) {
			if (oldIndex != -1)
				((BankAccount) cards.get(oldIndex))
						.setActivationStatus(0);
			((BankAccount) cards.get(newIndex))
					.setActivationStatus(1);
		}
		selectedIndex = newIndex;
		this.notifyDataSetChanged();
	}

	/**
	 * Stores the given list itself. A different previous list is emptied first, which also empties
	 * it for any other holder of that list.
	 */
	public void setCards(ArrayList cards) {
		if (this.cards != null && this.cards != cards)
			this.cards.clear();
		this.cards = cards;

	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Unlike setMode, does not call notifyDataSetChanged, so rows keep their look until the next
	 * refresh.
	 */
	public void setModeQuietly(int mode) {
		this.mode = mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
		this.notifyDataSetChanged();
	}

	public BankAccount getCard(int position) {
		BankAccount card = null;
		if (cards != null)
			card = (BankAccount) cards.get(position);
		return card;
	}

	/**
	 * Sends userId, accountType and the account number with spaces removed to /account/unbinding.
	 * UnbindCallback captures the account object now, so the reply removes that account even if
	 * positions shift in the meantime.
	 */
	public void unbindCard(int position) {
		BankAccount card = (BankAccount) cards.get(position);
		User user = SCarApplication.getInstance().getCurrentUser();
		Map params = new HashMap();
		params.put("userId", user.userId);
		params.put("accountType", String.valueOf(card.getAccountType()));
		params.put("accountNum", card.getAccountNum().replace(" ", ""));
		ApiRequest.postJson("/account/unbinding", params,
				new UnbindCallback(this, position));
	}

	@Override
	public int getCount() {
		return cards != null ? cards.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankCardHolder holder = null;
		// A view without a tag is inflated afresh instead of being reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(
					(mode != MODE_SELECT ? R.layout.card_list_item
							: R.layout.pay_card_list_item), null);
			holder = new BankCardHolder(this);
			holder.cardPic = (ImageView) convertView.findViewById(R.id.card_pic);
			holder.cardNumber = (TextView) convertView.findViewById(R.id.card_num);
			holder.unbindButton = (ImageView) convertView.findViewById(R.id.unbind);
			convertView.setTag(holder);
		} else {
			holder = (BankCardHolder) convertView.getTag();
		}
		BankAccount card = getCard(position);
		if (card != null) {
			// The icon is chosen by bank code first, then by bank name, and falls back to the
			// bank_icon_00 background.
			if (!TextUtils.isEmpty(card.getBankCode())) {
				holder.cardPic.setBackgroundResource(BankIconUtils
						.getBankIconRes(card.getBankCode()));
			} else if(!TextUtils.isEmpty(card.getBankName())) {
				holder.cardPic.setBackgroundResource(BankIconUtils.getBankIconResByName(card.getBankName()));
			} else {
				holder.cardPic.setBackgroundResource(R.drawable.bank_icon_00);
			}
			holder.cardNumber.setText(card.getMaskedNum());
			// In MODE_SELECT, the unbind image view doubles as the radio marker, filled only for
			// checkedIndex.
			if (mode == MODE_NONE) {
				holder.unbindButton.setVisibility(View.GONE);
			} else if (mode == MODE_UNBIND) {
				holder.unbindButton.setVisibility(View.VISIBLE);
			} else if (mode == MODE_SELECT) {
				holder.unbindButton.setVisibility(View.VISIBLE);
				holder.unbindButton
						.setImageResource(position == checkedIndex ? R.drawable.radio_h
								: R.drawable.radio);
			}

		}
		return convertView;
	}

}
