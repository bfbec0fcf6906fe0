/*
 * Shows coupons, styling each row and filling its validity line according to the coupon's status
 * code. setCoupons copies the coupons into a new list and refreshes the view. setCurrentDate
 * supplies the yyyy-MM-dd date from which remaining days are counted; without it, status-0 rows
 * get no validity text set. getView reuses rows through CouponHolder and formats the amount with
 * TextFormatter.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatec.scar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.Coupon;
import text.TextFormatter;

public class CouponAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Today's date, parsed as yyyy-MM-dd; null until setCurrentDate is called.
	 */
	private String currentDate = null;
	private List coupons;
	
	public CouponAdapter(Context context){
		this.context = context;
	}
	
	@SuppressLint("SimpleDateFormat")
	private void showValidDays(TextView view, String validDate){
		if(currentDate!=null){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat shownFormat = new SimpleDateFormat("yyyy年MM月dd日");
			try {
				// Counts whole days between the two dates by integer division. Example: a gap of
				// 259200000 ms divided by 86400000 gives 3. A result of 0 is shown as 1.
				long validDays = (format.parse(validDate).getTime() - 
						format.parse(currentDate).getTime())/(1000 * 60 * 60 * 24);
				if(validDays == 0){
					validDays = 1;
				}
				Date date = format.parse(validDate);
				view.setText(context.getString(R.string.coupon_valid_date, 
						String.valueOf(validDays), shownFormat.format(date)));
			} catch (Exception e) {
				e.printStackTrace();
				view.setText(context.getString(R.string.coupon_valid_date, "0", "0"));
			}
		}
	}

	/**
	 * Status 0 gets the green drawables and statuses 1 and 2 get the grey ones. Any other value
	 * leaves the previous backgrounds in place.
	 */
	private void applyCouponStyle(CouponHolder holder, int status) {
		if (status == 0) {
			holder.contentView.setBackgroundResource(R.drawable.coupon_list2);
			holder.line.setBackgroundResource(R.drawable.green_shape);
			holder.bottomPic.setBackgroundResource(R.drawable.coupon_list);
		} else if (status == 2 || status == 1) {
			holder.contentView.setBackgroundResource(R.drawable.coupon_list2_b);
			holder.line.setBackgroundResource(R.drawable.grey_shape);
			holder.bottomPic.setBackgroundResource(R.drawable.coupon_list_b);
		}
	}
	
	public Coupon getCoupon(int position){
		Coupon coupon = null;
		// Returns null for a null or empty list; otherwise an out-of-range position throws from
		// List.get.
		if(coupons != null && coupons.size() >0){
			coupon = (Coupon) coupons.get(position);
		}
		return coupon;
	}
	
	public void setCurrentDate(String currentDate){
		this.currentDate = currentDate;
	}

	public void setCoupons(List coupons){
		if(this.coupons != null){
			this.coupons.clear();
		}
		this.coupons = new ArrayList();
		this.coupons.addAll(coupons);
		this.notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_coupon, null);
			holder = new CouponHolder(this);
			holder.contentView = convertView.findViewById(R.id.content_view);
			holder.line = convertView.findViewById(R.id.line);
			holder.validDate = (TextView)convertView.findViewById(R.id.valid_date);
			holder.money = (TextView)convertView.findViewById(R.id.money);
			holder.bottomPic = convertView.findViewById(R.id.bottom_pic);
			convertView.setTag(holder);
		}else{
			holder = (CouponHolder) convertView.getTag();
		}
		
		Coupon coupon = getCoupon(position);
		if(coupon != null){
			applyCouponStyle(holder, coupon.getStatus());
			if(coupon.getStatus() == 0){
				showValidDays(holder.validDate, coupon.getLasts());
			}else if(coupon.getStatus() == 1){
				// Only the text before the first space of the use time is shown, through
				// R.string.has_used.
				String[] use_time = coupon.getUseTime().split(" ");
				holder.validDate.setText(context.getString(R.string.has_used, use_time[0]));
			}else if(coupon.getStatus() == 2){
				holder.validDate.setText(context.getString(R.string.has_outdated, coupon.getLasts()));
			}
			// The amount string goes through TextFormatter, whose Spannable result is set on the
			// money view.
			TextFormatter formatter = new TextFormatter(null);
			holder.money.setText(formatter.format(context.getString(R.string.coupon_money, coupon.getMoney())));
		}
		return convertView;
	}

}
