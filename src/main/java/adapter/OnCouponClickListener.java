/*
 * Receives the row view and position of a released coupon row.
 */
package adapter;

import android.view.View;

public interface OnCouponClickListener {
	void onCouponSelected(View view, int position);
}
