// Stand-in for the AMap navigation SDK's AMapNaviViewListener: the callbacks the app implements;
// not the SDK.
package com.amap.api.navi;

public interface AMapNaviViewListener {
	void onNaviCancel();

	void onNaviSetting();

	void onNaviMapMode(int mapMode);

	void onNaviTurnClick();

	void onNextRoadClick();

	void onScanViewButtonClick();
}
