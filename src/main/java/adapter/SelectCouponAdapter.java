/*
 * Lists coupons for selection, showing each amount, the days left relative to a base date and a
 * mark on the coupon whose id equals selectedId. Callers supply data through setCoupons, the
 * reference day through setBaseDate and the callback through setListener. Every bind attaches a
 * fresh CouponTouchListener that reads selectedId and listener from this adapter. setSelectedId
 * alone does not redraw rows.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import text.TextFormatter;

import com.taldatec.scar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.Coupon;

public class SelectCouponAdapter extends BaseAdapter {
	private Context context;
	private List coupons;
	private String baseDate;
	String selectedId = "-1";
	
	OnCouponClickListener listener;
	
	public SelectCouponAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Shows whole days from baseDate to validDate, both parsed as yyyy-MM-dd, plus the expiry date
	 * in a year-month-day pattern. A date ten days after the base gives 10, and an earlier date
	 * gives a negative count. An empty baseDate leaves the text unchanged; any parse failure shows
	 * the fallback with 0.
	 */
	@SuppressLint("SimpleDateFormat")
	private void setValidDate(TextView view, String validDate) {
		if(baseDate == null || baseDate.length() == 0)
			return;
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdfTarget = new SimpleDateFormat("yyyy年MM月dd日");
			long count = ((sdf.parse(validDate).getTime() - sdf.parse(baseDate).getTime())) / (1000 * 3600 * 24);
			// Same-day expiry shows 1, not 0.
			if(count == 0) count = 1;
			Date lasts = sdf.parse(validDate);
			view.setText(context.getString(R.string.coupon_valid_date, 
					String.valueOf(count), sdfTarget.format(lasts)));
		}catch(Exception e){
			e.printStackTrace();
			view.setText(context.getString(R.string.coupon_valid_date, 0, "0"));
		}
	}
	
	public Coupon getCoupon(int position){
		return coupons != null && coupons.size() > 0 ? 
				(Coupon)coupons.get(position) : null;
	}
	
	public void setListener(OnCouponClickListener listener){
		this.listener = listener;
	}
	
	public void setSelectedId(String id){
		selectedId = id;
	}
	
	/**
	 * A null list throws at addAll; the adapter keeps its own copy and redraws at once.
	 */
	public void setCoupons(List coupons) {
		if(this.coupons != null)
			this.coupons.clear();
		
		this.coupons = new ArrayList();
		this.coupons.addAll(coupons);
		notifyDataSetChanged();
	}
	
	public void setBaseDate(String baseDate){
		this.baseDate = baseDate;
	}

	@Override
	public int getCount() {
		return coupons != null ? coupons.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getCoupon(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_select_coupon, null);
			holder = new CouponViewHolder(this);
			holder.contentView = convertView.findViewById(R.id.content_view);
			holder.validDateView = (TextView)convertView.findViewById(R.id.valid_date);
			holder.moneyView = (TextView)convertView.findViewById(R.id.money);
			holder.markView = (ImageView)convertView.findViewById(R.id.mark);
			convertView.setTag(holder);
		}
		else{
			holder = (CouponViewHolder) convertView.getTag();
		}
		
		final Coupon coupon = getCoupon(position);
		if(coupon != null){
			// A new listener per bind ties a recycled view to its current coupon and position.
			holder.contentView.setOnTouchListener(new CouponTouchListener(this, coupon, position));
			
			// A negative type shows coupon_not_use instead of a validity line and hides the
			// amount, whose text is still set below.
			if(coupon.type >= 0){
				setValidDate(holder.validDateView, coupon.getLasts());
				holder.moneyView.setVisibility(View.VISIBLE);
			}
			else{
				TextFormatter formatter = new TextFormatter(null);
				holder.validDateView.setText(formatter.format(context.getString(R.string.coupon_not_use)));
				holder.moneyView.setVisibility(View.GONE);
			}
			TextFormatter formatter = new TextFormatter(null);
			holder.moneyView.setText(formatter.format(context.getString(R.string.coupon_money, coupon.getMoney())));
			// The mark is reset on every bind, so recycled rows never keep another coupon's state.
			if(coupon.getId().equals(selectedId)) {
				holder.markView.setImageResource(R.drawable.select_ok);
			} else
				holder.markView.setImageResource(R.drawable.select);
		}
		return convertView;
	}
}
