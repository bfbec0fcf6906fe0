/*
 * Feeds a menu list from a copy of the TextItem list given at construction. There is no setter, so
 * later changes to the caller's list never appear. getView inflates list_item only when
 * convertView is null and keeps a MenuViewHolder as its tag. On recycled views it reuses that
 * holder before binding the label, badge and icon.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.scar.R;

import java.util.ArrayList;

import model.TextItem;

public class MenuAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	final String logTag = "SlidingAdapter";
	private ArrayList items;

	public MenuAdapter(Activity context, ArrayList items) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.items = new ArrayList();
		this.items.addAll(items);
	}

	public TextItem getMenuItem(int pos) {
		// Returns null only when the list is empty; an out-of-range index on a non-empty list
		// throws from ArrayList.get.
		return items != null && items.size() > 0 ? (TextItem) items.get(pos) : null;
	}

	@Override
	public int getCount() {
		int ret = 0;
		if (items != null) {
			ret += items.size();
		}
		return ret;
	}

	@Override
	public Object getItem(int pos) {
		return getMenuItem(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup viewGroup) {
		MenuViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new MenuViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.itemtext);
			holder.number = (ImageView) convertView.findViewById(R.id.itemnumber);
			holder.icon = (ImageView) convertView.findViewById(R.id.itemicon);
			holder.itemView = convertView.findViewById(R.id.list_item_view);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		// On a recycled view the title and badge are rebound every time, but an item with iconRes
		// at or below zero keeps the previous row's icon.
		TextItem item = getMenuItem(pos);
		if (item != null) {
			holder.title.setText(item.label);
			// A badge above zero shows the fixed message icon; otherwise the icon is hidden.
			if (item.badge > 0) {
				holder.number.setVisibility(View.VISIBLE);
				holder.number.setImageResource(R.drawable.icon_message_a);
			} else {
				holder.number.setVisibility(View.GONE);
			}
			// An iconRes of zero or less leaves the icon as it was.
			if (item.iconRes > 0)
				holder.icon.setImageResource(item.iconRes);
		}
		return convertView;
	}
}
