/*
 * Backs a wheel with one row per BankCard, each row's text being that card's bank name. The array
 * is held by reference, as given.
 */
package wheel;

import android.content.Context;

import com.taldatec.scar.widget.wheel.WheelAdapter;

import model.BankCard;

/**
 * Wheel rows naming each bank.
 */
public class BankWheelAdapter extends WheelAdapter {
	private final BankCard[] banks;

	public BankWheelAdapter(Context context, BankCard[] banks) {
		super(context);
		this.banks = banks;
	}

	@Override
	public int getCount() {
		return banks.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return banks[index].getBankName();
	}
}
