/*
 * Caches a coupon row's views as the row tag, so SelectCouponAdapter rebinds recycled rows without
 * repeated lookups.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CouponViewHolder {
	final SelectCouponAdapter owner;
	public View contentView;
	public TextView validDateView;
	public TextView moneyView;
	public ImageView markView;
	
	public CouponViewHolder(SelectCouponAdapter owner){
		this.owner = owner;
	}
}
