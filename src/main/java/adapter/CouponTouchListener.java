/*
 * Gives a coupon row press feedback and reports a release as a selection. During down and move,
 * the row's mark shows select_ok. On up or cancel, the mark goes back to showing whether this
 * coupon's id equals the adapter's selectedId. Only an up event forwards the position to the
 * adapter's listener, which must be set by then.
 */
package adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.taldatec.scar.R;

import model.Coupon;

class CouponTouchListener implements View.OnTouchListener {
	final SelectCouponAdapter owner;
	private final Coupon coupon;
	private final int position;
	
	CouponTouchListener(SelectCouponAdapter owner, Coupon coupon, int position){
		this.owner = owner;
		this.coupon = coupon;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			((ImageView) v.findViewById(R.id.mark)).setImageResource(R.drawable.select_ok);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			if(coupon.getId().equals(owner.selectedId))
				((ImageView) v.findViewById(R.id.mark)).setImageResource(R.drawable.select_ok);
			else
				((ImageView) v.findViewById(R.id.mark)).setImageResource(R.drawable.select);
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.listener.onCouponSelected(v, position);
		}
		
		// Consuming every event keeps the rest of the gesture coming to this listener.
		return true;
	}
}
