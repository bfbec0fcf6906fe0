/*
 * Caches one route row's views, looked up once in RouteListAdapter.getView and stored as the row
 * tag.
 */
package adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class RouteViewHolder {
	TextView carNum;
	TextView carModel;
	CheckBox checkBox;
	View carInfoView;
	
	TextView usedHours;
	TextView expense;
	TextView timeDetail;
	ImageView carTypePic;
	TextView carUsedOils;
	TextView routeMiles;
	View milesView;
}
