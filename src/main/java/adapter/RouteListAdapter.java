/*
 * Binds OrderInfo trips to route rows: vehicle number and model, duration, start and end times,
 * amount after coupons, power and mileage. Until setRoutes runs, the list is null and getCount
 * returns 0. setRoutes refills one internal list from the given one without notifying the view.
 * getView reuses a RouteViewHolder kept as the row tag, and each trip's enabled flag sets the
 * checkbox, its drawable and whether the time and mileage sections show.
 */
package adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import text.TextFormatter;

import app.utils.CommonUtils;

import com.taldatec.scar.R;

import java.util.ArrayList;

import model.OrderInfo;

public class RouteListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList routes;
	
	TextFormatter formatter = new TextFormatter(null);
	
	public RouteListAdapter(Context context){
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Splits minutes into days, hours and minutes and picks the coarsest format. 1565 gives day 1,
	 * hour 2 (125 left over, divided by 60) and minute 5, using used_times_day. 125 gives the hour
	 * format with 2 and 5, and 45 gives the minute format. Negative input never reaches the day or
	 * hour branches.
	 */
	private Spannable formatUsedTime(long usedMinutes) {
		TextFormatter ft = new TextFormatter(null);
		int day = (int)(usedMinutes / (24*60));
		int hour = (int)((usedMinutes % (24*60)) / 60);
		long minute = usedMinutes % 60;
		if(day > 0){
			return ft.format(context.getString(R.string.used_times_day, day, hour, minute));
		}
		else {
			if(hour > 0){
				return ft.format(context.getString(R.string.used_times_hour, hour, minute));
			}
			else {
				return ft.format(context.getString(R.string.used_times_minite, minute));
			}
		}
	}
	
	// Shows start and end time; the end date is repeated only when it differs from the start date.
	private void bindTimeText(RouteViewHolder holder, String startTime, String endTime) {
		// Both ends are cut to yy.MM.dd to test for the same day; HH:mm is extracted separately
		// for the time parts.
		String startDate = CommonUtils.convertDateString("yy.MM.dd", startTime);
		String endDate = CommonUtils.convertDateString("yy.MM.dd", endTime);
		// If the converted start date is empty the text is not set, so a recycled row keeps the
		// previous trip's times.
		if(!TextUtils.isEmpty(startDate)){
			Spannable showTime = startDate.equals(endDate) ?
					formatter.format(context.getString(R.string.used_times_in_one_day, startDate, 
					CommonUtils.convertDateString("HH:mm", startTime), CommonUtils.convertDateString("HH:mm", endTime))) :
					formatter.format(context.getString(R.string.used_times_not_in_one_day, startDate, 
					CommonUtils.convertDateString("HH:mm", startTime), endDate, CommonUtils.convertDateString("HH:mm", endTime)));
			holder.timeDetail.setText(showTime);
		}
	}
	
	public OrderInfo getRouteAt(int position){
		return routes !=null && routes.size() > 0 ? (OrderInfo) routes.get(position) : null;
	}

	/**
	 * Keeps the same list object, clearing and refilling it, and a null argument leaves it empty;
	 * callers must call notifyDataSetChanged themselves.
	 */
	public void setRoutes(ArrayList routes) {
		if(this.routes != null)
			this.routes.clear();
		else
			this.routes = new ArrayList();
		
		if(routes != null)
			this.routes.addAll(routes);
	}

	@Override
	public int getCount() {
		return routes != null ? routes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getRouteAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RouteViewHolder holder;
		// A recycled view with no holder tag is reinflated like a fresh one.
		if(convertView == null || convertView.getTag() == null){
			convertView = inflater.inflate(R.layout.route_list_item, null);
			holder = new RouteViewHolder();
			holder.carNum = (TextView)convertView.findViewById(R.id.car_num);
			holder.carModel = (TextView)convertView.findViewById(R.id.car_model);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.ckbox);
			holder.carInfoView = convertView.findViewById(R.id.car_info_view);
			holder.usedHours = (TextView)convertView.findViewById(R.id.used_hours);
			holder.expense = (TextView)convertView.findViewById(R.id.expense);
			holder.timeDetail = (TextView)convertView.findViewById(R.id.time_detail);
			holder.carTypePic = (ImageView)convertView.findViewById(R.id.car_type_pic);
			holder.carUsedOils = (TextView)convertView.findViewById(R.id.car_used_oils);
			holder.routeMiles = (TextView)convertView.findViewById(R.id.route_miles);
			holder.milesView = convertView.findViewById(R.id.miles_view);
			convertView.setTag(holder);
		}
		else{
			holder = (RouteViewHolder) convertView.getTag();
		}
		
		final OrderInfo info = getRouteAt(position);
        if(info != null){
        	holder.carNum.setText(info.no);
        	holder.carModel.setText(info.typeName);
        	
        	holder.checkBox.setChecked(info.enabled);
        	holder.checkBox.setButtonDrawable(info.enabled ? R.drawable.icon_hide : R.drawable.icon_show);
        	holder.timeDetail.setVisibility(info.enabled ? View.VISIBLE : View.GONE);
        	holder.milesView.setVisibility(info.enabled ? View.VISIBLE : View.GONE);
        	
        	holder.usedHours.setText(formatUsedTime(info.getDurationMinutes()));
        	bindTimeText(holder, info.crTime, info.returnCarTime);
        	// Negative net amounts clamp to 0.0: totalMoney 12.5 with couponsMoney 20 shows 0.0,
        	// while 30 with 20 shows 10.0.
        	Spannable expense = formatter.format(context.getString(R.string.route_expense_label, 
        			info.totalMoney - info.couponsMoney < 0 ? 0.0d : info.totalMoney - info.couponsMoney));
        	holder.expense.setText(expense);
        	holder.carUsedOils.setText(info.power);
        	Spannable miles = formatter.format(context.getString(R.string.route_mile, info.mileage));
        	holder.routeMiles.setText(miles);
        }
		return convertView;
	}
}
