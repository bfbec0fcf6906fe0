/*
 * Holds one coupon row's views, stored as that row's tag by CouponAdapter.getView and restyled by
 * applyCouponStyle.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

public class CouponHolder {
	final CouponAdapter adapter;
	public View contentView;
	public View line;
	public TextView validDate;
	public TextView money;
	public View bottomPic;
	
	public CouponHolder(CouponAdapter adapter){
		this.adapter = adapter;
	}
}
