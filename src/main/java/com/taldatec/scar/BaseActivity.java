/*
 * Base activity that listens for app-wide broadcasts and records whether the screen is in the
 * foreground. onCreate registers a version-update receiver and an action receiver for
 * connectivity, exit, relogin and user-update broadcasts, and onDestroy unregisters both. onResume
 * and onPause flip running and report to ActivityTracker. Subclasses override the empty hooks, and
 * reloadUser queries the current user from the server when someone is logged in.
 */
package com.taldatec.scar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import analytics.ActivityTracker;
import model.User;
import network2.ApiRequest;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity {
	/**
	 * True only between onResume and onPause.
	 */
	protected boolean running;
	private BroadcastReceiver actionReceiver = null;
	private CommonReceiver updateReceiver;

	protected void onNetworkLost() {
	}

	private void loadUserInfo(User user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", user.phone);
		// The reply goes to BaseRequestCallback, which is given this activity.
		ApiRequest.postJson("/user/query", params, new BaseRequestCallback(this));
	}

	protected void onUserLoaded(User user) {

	}

	protected void onDataRefresh() {
	}

	protected void reloadUser() {
         // Does nothing when no user is logged in.
         if(SCarApplication.getInstance().isLoggedIn()){
        	 User user= SCarApplication.getInstance().getCurrentUser();
        	 loadUserInfo(user);
         }
	}

	private void registerReceivers() {
		// 版本更新广播
		IntentFilter dataFilter = new IntentFilter();
		dataFilter.addAction("action_update_version");
		updateReceiver = new CommonReceiver();
		registerReceiver(updateReceiver, dataFilter);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("action_exit");
		filter.addAction("action_relogin");
		filter.addAction("action_updata_user");

		actionReceiver = new BaseActionReceiver(this);
		registerReceiver(actionReceiver, filter);
	}

	protected void onSetup() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceivers();
	}

	@Override
	protected void onDestroy() {
		// Each receiver registered in onCreate is unregistered here; one left registered would
		// outlive the activity.
		if (actionReceiver != null)
			unregisterReceiver(actionReceiver);

		if (updateReceiver != null)
			unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		running = false;
		ActivityTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		running = true;
		ActivityTracker.onResume(this);
	}
}
