/*
 * Caches a menu row's title, badge, icon and container views as the row's tag.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuViewHolder {
	final MenuAdapter owner;
	TextView title;
	ImageView number;
	ImageView icon;
	View itemView;
	
	public MenuViewHolder(MenuAdapter owner){
		this.owner = owner;
	}
}
