/*
 * Full-screen turn-by-turn navigation built on the AMap navigation SDK in GPS mode. The
 * "extra_scanning" extra selects the mode. With 1, a rented car comes from "extra_car" and the
 * action button leads to the return-car screen. Any other value makes it lead to QR scanning. On
 * each resume, settings are re-read from the intent extras and applied to the navigation view, and
 * the navigation listener is attached; on pause it is detached. Lifecycle calls are forwarded to
 * naviView, and the shared NaviListener is started in onCreate and stopped in onDestroy.
 */
package com.taldatec.scar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.taldatec.scar.rentalactivity.BackCarActivity;
import com.taldatec.scar.rentalactivity.ScanningActivity;

import analytics.ActivityTracker;
import model.OrderInfo;
import app.utils.NaviListener;

public class NaviCustomActivity extends Activity implements
		AMapNaviViewListener {
	private AMapNaviView naviView;
	private boolean dayNightMode = false;
	private boolean deviationRecalc = true;
	private boolean jamRecalc = true;
	private boolean trafficBroadcast = true;
	private boolean cameraBroadcast = true;
	private boolean screenOn = true;
	private int theme;
	private AMapNaviListener naviListener;
	ImageButton actionButton;

	private OrderInfo car;
	private int scanMode;

	private void applyViewOptions() {
		// The null check lets this be called before initNaviView has found the view.
		if (naviView != null) {
			AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
			viewOptions.setSettingMenuEnabled(true);
			viewOptions.setNaviNight(dayNightMode);
			viewOptions.setReCalculateRouteForYaw(deviationRecalc);
			viewOptions.setReCalculateRouteForTrafficJam(jamRecalc);
			viewOptions.setTrafficInfoUpdateEnabled(trafficBroadcast);
			viewOptions.setCameraInfoUpdateEnabled(cameraBroadcast);
			viewOptions.setScreenAlwaysBright(screenOn);
			viewOptions.setNaviViewTopic(theme);
			viewOptions.setSettingMenuEnabled(false);
			viewOptions.setTrafficBarEnabled(false);
			naviView.setViewOptions(viewOptions);
		}
	}

	private void initNaviView(Bundle savedInstanceState) {
		naviView = (AMapNaviView) findViewById(R.id.customnavimap);
		naviView.onCreate(savedInstanceState);
		naviView.setAMapNaviViewListener(this);
		applyViewOptions();
	}

	/**
	 * Created once and then reused, so onPause removes the same instance that onResume added.
	 */
	private AMapNaviListener getNaviListener() {
		if (naviListener == null) {
			naviListener = new NaviCustomListener(this);
		}
		return naviListener;
	}

	private void restoreSettings(Bundle bundle) {
		// A null bundle leaves every setting unchanged, and a missing boolean key keeps the
		// current value.
		if (bundle != null) {
			dayNightMode = bundle.getBoolean("daynightmode", dayNightMode);
			deviationRecalc = bundle.getBoolean("deviationrecalculation",
					deviationRecalc);

			jamRecalc = bundle.getBoolean("jamrecalculation", jamRecalc);

			trafficBroadcast = bundle.getBoolean("trafficbroadcast",
					trafficBroadcast);

			cameraBroadcast = bundle
					.getBoolean("camerabroadcast", cameraBroadcast);

			screenOn = bundle.getBoolean("screenon", screenOn);
			// Unlike the booleans, a missing theme key yields 0 and replaces the current theme.
			theme = bundle.getInt("theme");
		}
	}

	View topLayout, bottomLayout;
	View distanceStartView;
	TextView distanceText;
	View distanceEndView;
	View distanceLeftView;
	View distanceRightView;
	Animation slideInAnimation;
	Animation slideOutAnimation;

	View midLayout;
	TextView leftText;
	Animation fadeInAnimation;
	Animation fadeOutAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navicustom);

		actionButton = (ImageButton)findViewById(R.id.btn);
		scanMode = getIntent().getIntExtra("extra_scanning", 0);
		// mode 1: navigating with a rented car that is to be returned
		if (scanMode == 1) {
			car = (OrderInfo) getIntent().getSerializableExtra("extra_car");
			// finish only schedules closing, so the rest of onCreate still runs with car null.
			if (car == null) {
				finish();
			}
			actionButton.setImageResource(R.drawable.icon_return);
		} else {
			actionButton.setImageResource(R.drawable.buticon_qrcode);
		}
		// Started here and stopped in onDestroy.
		NaviListener.getInstance(this).start();
		final AMapNavi mapNavi = AMapNavi.getInstance(this);
		// GPS mode follows the device's real position.
		mapNavi.startNavi(AMapNavi.GPSNaviMode);

		// Needs setContentView first, since it finds the map view by id, and hands
		// savedInstanceState to the view for its own restore.
		initNaviView(savedInstanceState);

		topLayout = findViewById(R.id.layoutt);
		bottomLayout = findViewById(R.id.layoutb);

		distanceStartView = findViewById(R.id.distanceS);
		distanceText = (TextView) findViewById(R.id.distance);
		distanceEndView = findViewById(R.id.distanceE);
		distanceLeftView = findViewById(R.id.distanceL);
		distanceRightView = findViewById(R.id.distanceR);

		fadeInAnimation = AnimationUtils.loadAnimation(this,R.anim.alpha_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this,R.anim.alpha_out);

		fadeInAnimation.setAnimationListener(new NaviFadeListener(this));
		fadeOutAnimation.setAnimationListener(new NaviFadeEndListener(this));

		midLayout = findViewById(R.id.midlayout);
		leftText = (TextView) findViewById(R.id.leftTV);
		// The left-text view starts hidden.
		leftText.setVisibility(View.GONE);
	}

	int routeDistance = -1;
	int drawnPercent = 0;
	boolean sliding = false;
	boolean slideStarted = false;

	public void onEnd(View v) {
		finish();
	}

	/**
	 * In rental mode opens the return-car screen, otherwise the QR code scanning screen.
	 * 
	 * @param v
	 */
	public void onGoScanning(View v) {
		Intent intent = new Intent();
		if(scanMode == 1){
			intent.setClass(this, BackCarActivity.class);
			// The return screen receives the same OrderInfo this screen was started with.
			intent.putExtra("extra_car", car);
		}else{
			intent.setClass(this, ScanningActivity.class);
			intent.putExtra("extra_scanning", 0);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.left_enter, 0);
		// Finishing right after the start keeps this screen off the back stack, so back from the
		// next screen does not return to navigation.
		finish();
	}

	/**
	 * 导航界面关闭
	 */
	@Override
	public void onNaviCancel() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 导航设置变更回调
	 */
	@Override
	public void onNaviSetting() {

	}

	@Override
	public void onNaviMapMode(int mapMode) {
	}

	@Override
	public void onNaviTurnClick() {
	}

	/**
	 * 下一个道路的点击回调方法
	 */
	@Override
	public void onNextRoadClick() {
	}

	/**
	 * 扫描图标的点击回调方法
	 */
	@Override
	public void onScanViewButtonClick() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes the next onResume read its settings from the new extras.
		setIntent(intent);
	}

	@Override
	public void onPause() {
		// The map view is paused before the activity itself.
		naviView.onPause();
		super.onPause();
		AMapNavi navi = AMapNavi.getInstance(this);
		// Detaching while paused stops navigation events from reaching this hidden screen.
		navi.removeAMapNaviListener(getNaviListener());
		ActivityTracker.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Settings are re-read and applied before the listener is attached and the view resumed.
		restoreSettings(getIntent().getExtras());
		applyViewOptions();
		AMapNavi navi = AMapNavi.getInstance(this);
		navi.setAMapNaviListener(getNaviListener());
		naviView.onResume();
		ActivityTracker.onResume(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		naviView.onDestroy();
		// Pairs with the start call in onCreate.
		NaviListener.getInstance(this).stop();
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// The view's state goes into the same bundle that is later passed to naviView.onCreate.
		naviView.onSaveInstanceState(state);
	}
}
