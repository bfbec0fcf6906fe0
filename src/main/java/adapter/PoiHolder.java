/*
 * Holds one car row's views, stored as that row's tag by PoiAdapter.getView so recycled rows skip
 * the findViewById lookups.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class PoiHolder{
	ImageView markView;
	ImageView greyBg;
	ImageView carImage;
	TextView address;
	TextView carName;
	TextView plateNumber;
	View energyPanel;
	TextView energyPercent;
	ProgressBar energyProgress;
	TextView carType;
	TextView drivingDistance;
	View container;
}
