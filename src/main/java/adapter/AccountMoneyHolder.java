/*
 * Caches one bill row's child views, stored as that row's tag by AccountMoneyAdapter.getView.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

public class AccountMoneyHolder {
	final AccountMoneyAdapter adapter;
	TextView month;
	View dateView;
	TextView date;
	TextView remark;
	TextView money;
	public AccountMoneyHolder(AccountMoneyAdapter adapter){
		this.adapter = adapter;
	}
}
