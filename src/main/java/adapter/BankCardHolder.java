/*
 * Holds one bank account row's views, stored as that row's tag by BankCardAdapter.getView.
 */
package adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class BankCardHolder {
	public ImageView cardPic;
	public TextView cardNumber;
	public ImageView unbindButton;
	final BankCardAdapter adapter;

	public BankCardHolder(BankCardAdapter adapter){
		this.adapter = adapter;
	}
}
