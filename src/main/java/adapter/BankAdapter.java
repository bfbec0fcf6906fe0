/*
 * Supplies a grid in which each cell shows one card's bank logo, looked up from its bank code.
 * setCards copies the given cards into a list the adapter owns, creating it on the first call and
 * reusing it afterwards. setCards does not call notifyDataSetChanged itself. getView reuses a
 * recycled cell and looks up only its image view each time.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taldatec.scar.R;

import java.util.ArrayList;
import java.util.List;

import app.utils.BankIconUtils;
import model.BankCard;

public class BankAdapter extends BaseAdapter {
	private Context context;
	private List cards;
	private LayoutInflater inflater;

	public BankAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public BankCard getCard(int position) {
		// Returns null when no cards have been set; otherwise an out-of-range position throws from
		// List.get.
		return cards != null ? (BankCard) cards.get(position) : null;
	}

	public void setCards(List cards) {
		// The first call creates the list and later calls clear and refill the same instance, so
		// the adapter never holds the caller's list.
		if(this.cards==null)
			this.cards = new ArrayList();
		else
			this.cards.clear();
		this.cards.addAll(cards);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item_bank, null);
		}
		ImageView bankImage = (ImageView) convertView
				.findViewById(R.id.image_thumbnail);
		BankCard card = getCard(position);
		if (card != null) {
			// With no bank code the image is cleared, as in a new cell, so a recycled cell does
			// not keep another card's logo.
			if(!TextUtils.isEmpty(card.getBankCode())){
				bankImage.setImageResource(BankIconUtils
						.getBankLogoRes(card.getBankCode()));
			} else {
				bankImage.setImageDrawable(null);
			}
		}
		return convertView;
	}
}
