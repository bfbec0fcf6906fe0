// Stand-in for the AMap navigation SDK's AMapNaviViewOptions (the navigation view's settings): it
// keeps the values; not the SDK.
package com.amap.api.navi;

/**
 * These setters only store their values, which nothing here reads back, unlike the SDK, where the
 * options set on the navigation view change how it draws and behaves.
 */
public class AMapNaviViewOptions {
	private boolean settingMenuEnabled;
	private boolean naviNight;
	private boolean reCalculateRouteForYaw;
	private boolean reCalculateRouteForTrafficJam;
	private boolean trafficInfoUpdateEnabled;
	private boolean cameraInfoUpdateEnabled;
	private boolean screenAlwaysBright;
	private boolean trafficBarEnabled;
	private int naviViewTopic;

	public void setSettingMenuEnabled(boolean enabled) {
		settingMenuEnabled = enabled;
	}

	public void setNaviNight(boolean night) {
		naviNight = night;
	}

	public void setReCalculateRouteForYaw(boolean enabled) {
		reCalculateRouteForYaw = enabled;
	}

	public void setReCalculateRouteForTrafficJam(boolean enabled) {
		reCalculateRouteForTrafficJam = enabled;
	}

	public void setTrafficInfoUpdateEnabled(boolean enabled) {
		trafficInfoUpdateEnabled = enabled;
	}

	public void setCameraInfoUpdateEnabled(boolean enabled) {
		cameraInfoUpdateEnabled = enabled;
	}

	public void setScreenAlwaysBright(boolean enabled) {
		screenAlwaysBright = enabled;
	}

	public void setTrafficBarEnabled(boolean enabled) {
		trafficBarEnabled = enabled;
	}

	public void setNaviViewTopic(int topic) {
		naviViewTopic = topic;
	}
}
