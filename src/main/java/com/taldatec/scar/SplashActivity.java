/*
 * Splash screen that plays the logo fade-in, sets up the navigation listener and decides when to
 * move to HomeActivity. Elapsed time is counted from startTime, which is set in onCreate.
 * navigateWhenReady waits out whatever remains of DELAY_INTERVAL and then calls goHome, which
 * opens HomeActivity, finishes the splash and starts a version check. A logged-in user triggers a
 * /user/query request by phone number, and only when no user is logged in does scheduleNavigation
 * post a SplashRunnable after the full interval.
 */
package com.taldatec.scar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.amap.api.navi.AMapNavi;

import java.util.HashMap;
import java.util.Map;

import app.utils.NaviListener;
import model.User;
import model.VersionChecker;
import model.VersionInfo;
import model.VersionRepository;
import network2.ApiRequest;

public class SplashActivity extends Activity {
	
	public final static String TAG = SplashActivity.class.getSimpleName();
	
	VersionChecker serverApi;
	
	VersionInfo updateInfo;
	
	private SCarApplication app;
	
	View markView;
	private Handler handler;
	Animation fadeInAnimation;
	private Animation markFadeInAnimation;
	String appVersion;
	
	ImageView iconBus;
	ImageView iconWww;
	ImageView iconWeb;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		markView = findViewById(R.id.mark);
		iconBus = (ImageView)findViewById(R.id.iconsb);
		iconWww = (ImageView)findViewById(R.id.iconsx);
		iconWeb = (ImageView)findViewById(R.id.iconwww);
		// The three icons start hidden while the logo animation runs.
		iconBus.setVisibility(View.INVISIBLE);
		iconWww.setVisibility(View.INVISIBLE);
		iconWeb.setVisibility(View.INVISIBLE);
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_in_splash);
		markFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_in_splash_mark);
		markFadeInAnimation.setAnimationListener(new SplashAnimListener(this));
		markView.startAnimation(markFadeInAnimation);
		handler = new Handler();
		app = SCarApplication.getInstance();
		serverApi = new VersionRepository();
		NaviListener listener = NaviListener.getInstance(this);
		listener.init();
		AMapNavi.getInstance(this).setAMapNaviListener(listener);
		// Taken before scheduleNavigation, so the delay arithmetic in navigateWhenReady covers all
		// setup after this point.
		startTime = System.currentTimeMillis();
		SCarApplication.getInstance().loadUser();
		this.scheduleNavigation();
	}
	
	/**
	 * Minimum time in milliseconds the splash stays on screen.
	 */
	final static long DELAY_INTERVAL = 2500L;
	
	private long startTime;
	
	
	private void scheduleNavigation() {
    	this.refreshUser();
    	if(!SCarApplication.getInstance().isLoggedIn()) {
    		// When a user is logged in, no timer is posted here; navigation is left to the user
    		// query's callback.
    		this.findViewById(R.id.splash).postDelayed(new SplashRunnable(this), DELAY_INTERVAL);
    	}
    }
	
	final void goHome() {
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		this.startActivity(intent);
		SplashActivity.this.finish();
		// The version check is started after finish(), and its callback holds this activity.
		this.checkVersion();
    }
	
	private void checkVersion() {
		appVersion = app.getVersionName();
		serverApi.checkVersion("weibus", appVersion, new SplashVersionCallback(this),TAG);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void refreshUser() {
		SCarApplication application = SCarApplication.getInstance();
		if(application.isLoggedIn()) {
			this.queryUser(application.getCurrentUser());
		}
	}
	
	protected void navigateWhenReady() {
		long duration = System.currentTimeMillis() - startTime;
		// E.g. 900 ms elapsed posts SplashDelayTask after 1,600 ms, while 3,000 ms elapsed goes
		// home at once.
		if(duration < DELAY_INTERVAL) {
			handler.postDelayed(new SplashDelayTask(this), DELAY_INTERVAL - duration);
        } else {
        	goHome();
        }
	}

	private void queryUser(User user) {
		Map<String,Object> data = new HashMap<String,Object>();
		// Only the stored phone number is sent.
		data.put("phone", user.phone);
		ApiRequest.postJson("/user/query",data, new SplashRequestCallback(this));
	}
	
}
