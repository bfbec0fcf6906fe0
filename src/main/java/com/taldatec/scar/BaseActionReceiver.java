/*
 * Receives broadcasts for one BaseActivity and dispatches them by action name. "action_exit"
 * finishes the activity, and a connectivity change calls onNetworkLost or onDataRefresh.
 * "action_updata_user" hands the current user to onUserLoaded, but only when logged in, and
 * "action_relogin" opens LoginActivity only while the activity's running flag is set. Any other
 * action, or a relogin while not running, is ignored.
 */
package com.taldatec.scar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

class BaseActionReceiver extends BroadcastReceiver {
	
	final BaseActivity activity;
	
	BaseActionReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	/** 当BaseActionReceiver收到Intent的时候 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (action.equals("action_exit")) {
				activity.finish();
			} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// Counts as offline only when neither mobile nor Wi-Fi is connected; a device without
				// mobile radio has no mobile info. Then onNetworkLost() runs; any connection triggers
				// onDataRefresh() instead.
				if ((mobNetInfo == null || mobNetInfo.isConnected() == false) && wifiNetInfo.isConnected() == false) {
					Toast.makeText(activity, "您的网络连接已中断", Toast.LENGTH_LONG).show();
					activity.onNetworkLost();
				} else {
					activity.onDataRefresh();
				}
			} else if (action.equals("action_updata_user") && SCarApplication.getInstance().isLoggedIn()) {
				// The user comes from the application singleton rather than the intent, so extras
				// on this broadcast are not read.
				activity.onUserLoaded(SCarApplication.getInstance().getCurrentUser());
			} else if (activity.running && action.equals("action_relogin")){
                // Whether it need to relogin or not
            	Intent it_reg = new Intent();
            	it_reg.setClass(activity, LoginActivity.class);
            	activity.startActivity(it_reg);
                // Replaces the default opening transition with left_enter and sets no exit
                // animation for the current screen.
                activity.overridePendingTransition(R.anim.left_enter, 0);
			}
		}
	}
}
