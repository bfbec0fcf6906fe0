/*
 * Lists cars plus one extra last row, so the count is always one more than the size of the car
 * list. Row 0 also shows the header address text above its car. The position past the last car
 * draws an empty row with the car content hidden. Each car row is filled according to power type:
 * type 0 shows driving distance, while any other type shows an energy percentage and a progress
 * bar whose drawable changes above 20. setPois keeps the caller's list itself and does not refresh
 * the view.
 */
package adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldatec.scar.R;

import java.util.ArrayList;

import model.Car;
import text.TextFormatter;

public class PoiAdapter extends BaseAdapter {
	private Context context;
	private ArrayList pois;
	private LayoutInflater inflater;
	TextFormatter formatter = new TextFormatter(null);
	/**
	 * Shown only in row 0. When null or empty, the address view keeps whatever text it already
	 * had.
	 */
	private String headerText;
	
	public PoiAdapter(Context context){
		this.context = context;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setHeaderText(String headerText){
		this.headerText = headerText;
	}
	
	public void setPois(ArrayList pois){
		// Empties the previous list when a different one is passed; the new list is kept, not
		// copied.
		if(this.pois != null && this.pois != pois){
			this.pois.clear();
		}
		this.pois = pois;
	}
	
	@Override
	public int getCount() {
		// Example: three cars give a count of 4, and position 3 is drawn as the empty row.
		return pois != null ? pois.size()+1 : 1;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId carry no data; getView reads pois directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiHolder holder;
		if(convertView == null || convertView.getTag() == null){
			convertView = inflater.inflate(R.layout.list_item_poi, null);
			holder = new PoiHolder();
			holder.markView = (ImageView)convertView.findViewById(R.id.markview);
			holder.greyBg = (ImageView)convertView.findViewById(R.id.greybg);
			holder.carImage = (ImageView)convertView.findViewById(R.id.carimage);
			holder.address = (TextView)convertView.findViewById(R.id.address);
			holder.carName = (TextView)convertView.findViewById(R.id.carname);
			holder.plateNumber = (TextView)convertView.findViewById(R.id.platenumber);
			holder.energyPanel = convertView.findViewById(R.id.energyP);
			holder.energyPercent = (TextView)convertView.findViewById(R.id.energyPV);
			holder.energyProgress = (ProgressBar)convertView.findViewById(R.id.progressBar);
			holder.carType = (TextView)convertView.findViewById(R.id.cartype);
			holder.drivingDistance = (TextView)convertView.findViewById(R.id.drivingDistance);
			holder.container = convertView.findViewById(R.id.context);
			convertView.setTag(holder);
		}else{
			holder = (PoiHolder) convertView.getTag();
		}
		Car car = null;
		// This bounds check makes both the extra row and a null list draw with no car.
		if(pois!=null && position<pois.size()){
			car = (Car)pois.get(position);
		}
		// Visibility is set for every position, so a recycled row 0 view does not carry the header
		// into other rows.
		holder.address.setVisibility(position==0 ? View.VISIBLE : View.GONE);
		if(position == 0 && headerText!=null && headerText.length()>0){
			holder.address.setText(headerText);
		}
		if(car != null){
			// The grey overlay shows for any status other than 0.
			holder.greyBg.setVisibility(car.status == 0 ? View.GONE : View.VISIBLE);
			holder.container.setVisibility(View.VISIBLE);
			if(car.powerType ==0 ){
				holder.markView.setImageResource(R.drawable.bg_list_car_e);
				holder.carType.setText(context.getText(R.string.poi_cartype_a));
				holder.carType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_oilwearii, 0, 0, 0);
				holder.drivingDistance.setVisibility(View.VISIBLE);
				// 行驶里程
				Spannable distance = formatter.format(context.getString(R.string.poi_driving_distance, car.mileage+""));
				holder.drivingDistance.setText(distance);
				holder.energyPanel.setVisibility(View.INVISIBLE);
			}else{
				holder.markView.setImageResource(R.drawable.bg_list_car_o);
				holder.carType.setText(context.getText(R.string.poi_cartype_b));
				holder.carType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_oilwearii, 0, 0, 0);
				holder.drivingDistance.setVisibility(View.GONE);
				holder.energyPanel.setVisibility(View.VISIBLE);
				
				// A negative oil value hides the energy panel. Example: oil 35 shows "35%", sets
				// progress to 35 and uses progressbar_a, while a value of 20 or less uses
				// progressbar_b.
				if(car.oil >= 0){
					holder.energyPercent.setText(car.oil+"%");
					holder.energyProgress.setProgress(car.oil);
					holder.energyProgress.setProgressDrawable(context.getResources().getDrawable(
							car.oil > 20 ? R.drawable.progressbar_a : R.drawable.progressbar_b));
				}else{
					holder.energyPanel.setVisibility(View.INVISIBLE);
				}
			}
			holder.plateNumber.setText(car.carNo);
			holder.carName.setText(context.getString(R.string.car_info_name, car.getModelName()));
			holder.carImage.setImageResource(car.getSmallIcon());
		}else{
			holder.greyBg.setVisibility(View.GONE);
			holder.container.setVisibility(View.GONE);
		}
		return convertView;
	}
	
}
