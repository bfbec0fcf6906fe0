// Stand-in for the AMap navigation SDK's AMapNaviLocation (a position while navigating): the app
// reads nothing from it; not the SDK.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
