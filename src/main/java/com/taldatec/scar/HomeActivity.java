/*
 * Runs the main map screen: it shows parking stations as AMap markers, follows the device
 * location, and switches between a station-browsing map and a running panel depending on the
 * current order's status. onCreate builds the views and map; onResume reloads the user, and
 * onUserLoaded decides which layout is visible from orderActive. Location fixes replace
 * startPoint, which route calculation and camera moves use as the origin. Tapping a station marker
 * sets selectedMarker and switches centerButton's tag from scanning to navigate, so the next
 * button press asks the server for a route instead of opening the scanner. Requests go through
 * ApiRequest tagged with TAG, and the callback objects receive this activity to act on it.
 */
package com.taldatec.scar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.android.volley.toolbox.ImageLoader;
import com.taldatec.scar.rentalactivity.BackCarActivity;
import com.taldatec.scar.rentalactivity.CarCheckActivity;
import com.taldatec.scar.rentalactivity.POIinfoActivity;
import com.taldatec.scar.rentalactivity.RentalCarInfoActivity;
import com.taldatec.scar.rentalactivity.ScanningActivity;
import com.taldatec.scar.slidingactivity.SlidingAboutActivity;
import com.taldatec.scar.slidingactivity.SlidingHelpActivity;
import com.taldatec.scar.slidingactivity.SlidingPayActivity;
import com.taldatec.scar.slidingactivity.SlidingPocketActivity;
import com.taldatec.scar.slidingactivity.SlidingShareActivity;
import com.taldatec.scar.slidingactivity.SlidingUserActivity;
import com.taldatec.scar.slidingactivity.userinfo.UserRouteActivity;

import app.utils.CommonUtils;
import app.utils.LoadingDialogUtils;
import app.utils.NaviListener;
import app.utils.UploadConstants;
import text.TextFormatter;
import com.taldatec.scar.animation.PivotRotateAnimation;
import model.Banner;
import model.PriceInfo;
import model.Station;
import model.User;
import network2.ApiRequest;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener,
        AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener, LocationSource, AMapNaviListener, NavigationCallback {
    /**
     * TAG is also the request tag passed to every ApiRequest.postJson here, so
     * ApiRequest.cancelRequest(TAG) in onDestroy cancels all of them at once; it also tags the
     * loading dialog.
     */
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * onMapLoaded moves the camera here at zoom 11 before any location fix arrives.
     */
    public static final LatLng DEFAULT_CENTER = new LatLng(30.670000, 104.060000);
    /**
     * Its view tag holds either scanningTag or navigateTag, and onClick branches on that tag.
     */
    ImageButton centerButton;
    TextView centerInfoText;
    TextView addressText;
    /**
     * Route origin; replaced by each valid fix in onLocationChanged and used by fitCameraToMarkers
     * and both route calculations.
     */
    NaviLatLng startPoint = new NaviLatLng(30.609879, 104.004855);
    /**
     * Destination handed to calculateWalkRoute and calculateDriveRoute.
     */
    NaviLatLng endPoint = new NaviLatLng(30.679879, 104.064855);
    /**
     * True while the current order's status is 0 or 1 (set in onUserLoaded); it hides the map
     * layout, skips the MapView lifecycle calls, and makes fitCameraToMarkers return early.
     */
    public boolean orderActive = false;
    /**
     * Non-null only while location updates are requested; the null check in startLocationUpdates
     * keeps updates from being registered twice.
     */
    private LocationManagerProxy locationManager;
    private int locationCount;
    /**
     * Set by activate when the map turns on its location layer; onLocationChanged drops fixes
     * while it is null, and onResume restarts updates only when it is set.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    /**
     * City from the last network-provider fix; onResume re-queries stations when it is non-empty.
     */
    private String currentCity;
    private AMap aMap;
    /**
     * The station marker currently highlighted; its object is the Station attached in
     * createMarker.
     */
    Marker selectedMarker;
    private MapView mapView;
    private View containerMapLayout;
    private View runLayout;
    private AMapNavi naviManager;
    private NavigationDrawerFragment navigationDrawer;

    Handler gpsHandler = new GpsHandler(this);

    Thread orderPollThread = new OrderPollThread(this);

    /**
     * Reused for each drawer navigation and overwritten every time.
     */
    private Intent navIntent = null;

    private View networkErrorLayout;
    private String[] loginRequiredPages = {
            SlidingUserActivity.class.getName(), SlidingPayActivity.class.getName(),
            SlidingShareActivity.class.getName(),
    };

    /**
     * Receives the delayed message posted when the already selected marker is tapped again in
     * navigate mode.
     */
    Handler markerHandler;

    private boolean mapReady = false;

    private int retryCount = 0;

    private boolean routeRequested = false;

    Handler payHandler;

    /**
     * Both handlers receive this activity at construction, so they exist before onCreate runs.
     */
    public HomeActivity() {
        super();
        markerHandler = new ScanningHandler(this);
        payHandler = new PayHandler(this);
    }

    /**
     * Builds a station marker: the title is the address and the snippet is usedCarNum as text,
     * e.g. 3 becomes "3". A non-empty snippet is how onMarkerClick recognizes station markers. The
     * Station is attached as the marker object for onInfoWindowClick and onClick.
     */
    Marker createMarker(Station poi) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(poi.latitude, poi.longitude));
        options.title(poi.address).snippet(poi.usedCarNum + "");
        options.draggable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View body = inflater.inflate(R.layout.map_marker, null);
        TextView snippet = (TextView) body.findViewById(R.id.snippet);
        // The icon's snippet text is cleared, so the count is shown only in the info window built
        // by bindInfoWindow.
        snippet.setText("");
        options.icon(BitmapDescriptorFactory.fromView(body));
        Marker marker = aMap.addMarker(options);
        marker.setObject(poi);
        return marker;
    }

    /**
     * Rotates the button from startAngle to endAngle over 500 ms around its own centre. For a
     * 120x120 px button the pivot is (60, 60). ButtonAnimationListener receives the button, the
     * target drawable and the pivot.
     */
    private void animateButton(float startAngle, float endAngle, ImageButton v, int endRes) {
        final float centerX = v.getWidth() / 2.0f;
        final float centerY = v.getHeight() / 2.0f;
        PivotRotateAnimation animation;
        animation = new PivotRotateAnimation(startAngle, endAngle, centerX, centerY, 200.0f,
                true);
        animation.setDuration(500);
        animation.setAnimationListener(new ButtonAnimationListener(this, v, endRes, centerX, centerY));
        v.startAnimation(animation);
    }

    /**
     * Sends nothing when there is no current order. Action 1 opens and 0 closes, as mapped in
     * onDoorControl. getCurrentUser() is dereferenced directly, so a logged-in user is assumed.
     */
    private void sendDoorCommand(int action) {
        // Only the order number, user id and action are sent; with no current order nothing is
        // posted and no loading dialog appears.
        User user = SCarApplication.getInstance().getCurrentUser();
        if (user.currentOrder != null) {
            LoadingDialogUtils.showLoadingDialog(this, TAG, "");
            Map<String, String> params = new HashMap<String, String>();
            params.put("orderNo", user.currentOrder.orderNo);
            params.put("userId", user.userId);
            // The action goes out as text, so 1 is sent as "1" and 0 as "0".
            params.put("doorcmd", String.valueOf(action));
            ApiRequest.postJson("/car/doorcontrol", params, new DoorControlCallback(this, action), TAG);
        }

    }

    /**
     * Posts the user and order numbers to /order/query, and OrderListCallback receives the reply.
     */
    void queryOrder(String userId, String orderNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("orderNo", orderNo);
        ApiRequest.postJson("/order/query", params, new OrderListCallback(this), TAG);
    }

    /**
     * Raw list of stations; while it is empty, onLocationChanged keeps querying stations and
     * re-centring the camera, and fitCameraToMarkers only pans to the user.
     */
    ArrayList poiList = new ArrayList();

    ArrayList<Marker> routePois = new ArrayList<Marker>();

    /**
     * Shared by the ad and price-rule dialogs; each one checks isShowing first, so only one of
     * them is open at a time.
     */
    Dialog mainDialog;

    /**
     * The unpaid-order dialog; showNotPayDialog builds a new one unless it is already showing.
     */
    Dialog notPayDialog;

    /**
     * Cached banner; refreshHomeData shows it when bannerId is non-empty and otherwise queries
     * activities again.
     */
    Banner adInfo;

    /**
     * Cached price rules; onRules shows them when carType is non-empty and otherwise requests
     * prices.
     */
    PriceInfo priceRules;

    private CharSequence title;

    /**
     * Does nothing while mainDialog is showing. Otherwise it builds a full-screen dialog with the
     * banner's title, text and image.
     */
    void showAdDialog(final Banner ad) {
        if (mainDialog == null || !mainDialog.isShowing()) {
            mainDialog = new Dialog(this, R.style.CustomDialogStyle);
            mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mainDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            View lay = View.inflate(this, R.layout.scar_activity, null);
            lay.findViewById(R.id.activity);
            ImageView image = (ImageView) lay.findViewById(R.id.image);
            // With Volley's getImageListener, resource ids of 0 mean no placeholder or error image
            // is set, so the view stays as inflated until the image loads.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(image, 0, 0);
            SCarApplication.getInstance().getImageLoader().get(ad.image, listener);
            TextView tvTital = (TextView) lay.findViewById(R.id.tital);
            tvTital.setText(ad.bannerName);

            TextView textView = (TextView) lay.findViewById(R.id.info);
            textView.setText(ad.content);
            // Centres the close icon vertically in a 50 dp band: at density 3 the band is 150 px,
            // so a 90 px drawable gets a top padding of (150 - 90) / 2 = 30 px.
            int closeHeight = CommonUtils.dpToPx(this, 50);
            int height = getResources().getDrawable(R.drawable.feast_close).getIntrinsicHeight();
            lay.findViewById(R.id.cancel).setPadding(0, (closeHeight - height) / 2, 0, 0);
            lay.findViewById(R.id.cancel).setOnClickListener(new DialogDismissListener(this));
            Window window = mainDialog.getWindow();

            // Zero decor padding plus MATCH_PARENT on both sides makes the dialog cover the whole
            // screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            mainDialog.setContentView(lay);
            mainDialog.show();
        }

    }

    /**
     * Uses the same guard as showAdDialog and assigns the new dialog to mainDialog, so an ad and a
     * price dialog never stack.
     */
    void showPriceRulesDialog(PriceInfo pr) {

        if (mainDialog == null || !mainDialog.isShowing()) {
            TextFormatter ft = new TextFormatter(null);
            DecimalFormat df = new DecimalFormat("#0.00");
            Dialog priceDialog = new Dialog(this, R.style.CustomDialogStyle);
            mainDialog = priceDialog;
            priceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            priceDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            View lay = View.inflate(this, R.layout.scar_price_rules, null);
            lay.findViewById(R.id.activity);
            TextView tvTital = (TextView) lay.findViewById(R.id.title);
            tvTital.setText(pr.carType);

            TextView textView = (TextView) lay.findViewById(R.id.info);
            // The info line is filled, in this order, with the busy-interval price, the interval
            // count and the day price.
            textView.setText(ft.format(getString(R.string.home_price_info, pr.intervalsPriceBusy, pr.intervals, pr.dayPrice)));

            TextView priceKmView = (TextView) lay.findViewById(R.id.priceKm);

            priceKmView.setText(ft.format(getString(R.string.home_price_km, pr.milesPrice)));
            lay.findViewById(R.id.see).setOnClickListener(new PriceLinkClickListener(this));

            int closeHeight = CommonUtils.dpToPx(this, 50);
            int height = getResources().getDrawable(R.drawable.feast_close).getIntrinsicHeight();
            lay.findViewById(R.id.cancel).setPadding(0, (closeHeight - height) / 2, 0, 0);
            lay.findViewById(R.id.cancel).setOnClickListener(new DismissPopupListener(this));
            Window window = mainDialog.getWindow();

            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            mainDialog.setContentView(lay);
            mainDialog.show();
        }
    }

    /**
     * Only a return of 1, meaning AMapNavi refused to start the calculation, raises a toast here.
     * The route result itself arrives later through onCalculateRouteSuccess or
     * onCalculateRouteFailure.
     */
    void calculateRoute(boolean walk) {
        if (walk) {
            int ret = calculateWalkRoute();
            if (ret == 1) {
                Toast.makeText(this, "路线计算失败,检查网络情况", Toast.LENGTH_LONG).show();
            }

        } else {
            int ret = calculateDriveRoute();
            if (ret == 1) {
                Toast.makeText(this, "路线计算失败,检查网络情况", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * 判断是否安装目标应用 * @param packageName 目标应用安装后的包名 * @return 是否已安装目标应用
     */
    boolean isPackageInstalled(Context context, String packageName) {
        // Builds the full list of installed package names and then looks the target up in it; a
        // null package list gives false.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * Sends the selected station's id; the loading dialog shown here is dismissed in
     * onCalculateRouteFailure and onCalculateRouteSuccess.
     */
    private void requestCarParkpoint(String id) {
        String msg = "正在为您规划导航路线...";
        LoadingDialogUtils.showLoadingDialog(this, TAG, msg);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        ApiRequest.postJson("/parkpoint/getCarPoint", params, new HomeRouteCallback(this), TAG);
    }

    /**
     * Sends the id of the car on the current order; replies go to HomeNavCallback, and the loading
     * dialog is shown first.
     */
    private void queryCarParkpoint(String carId) {
        String msg = "正在为您规划导航路线...";
        LoadingDialogUtils.showLoadingDialog(this, TAG, msg);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", carId);
        ApiRequest.postJson("/car/queryParkpoint", params, new HomeNavCallback(this), TAG);

    }

    /**
     * Reused list buffers; calculateDriveRoute clears both before each request, so each one
     * carries exactly one origin and one destination.
     */
    private List startPoints = new ArrayList();

    private List endPoints = new ArrayList();

    /**
     * Posts only status "1" to /parkpoint/query; PointListCallback receives the station list.
     */
    private void queryParkpoints(String city) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("status", "1");
        ApiRequest.postJson("/parkpoint/query", params, new PointListCallback(this), TAG);

    }

    /**
     * Posts an empty parameter map; PriceListLoader receives the price data.
     */
    private void queryCarPrice(String city) {
        ApiRequest.postJson("/car/queryPrice", new HashMap<String, String>(), new PriceListLoader(this), TAG);
    }

    /**
     * The map is configured only the first time it is obtained, so repeated calls do not register
     * the listeners again. Setting the music stream makes the hardware volume keys adjust that
     * stream while this screen is in front.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            configureMap();
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        naviManager = AMapNavi.getInstance(this);
    }

    /**
     * Registers this activity for every map event it implements and draws the accuracy circle with
     * zero alpha and zero width, so only the custom location icon is visible.
     */
    private void configureMap() {
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapClickListener(this);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.poi_me));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 255, 255, 255));
        // 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));
        aMap.setMyLocationStyle(myLocationStyle);
        // The location source has to be set before setMyLocationEnabled(true), because enabling
        // the layer is what makes the map call activate.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

    }

    boolean active = false;

    /**
     * Shows the network-error panel and hides the running panel; onDataRefresh hides the error
     * panel again.
     */
    @Override
    protected void onNetworkLost() {
        networkErrorLayout.setVisibility(View.VISIBLE);
        runLayout.setVisibility(View.GONE);
    }

    /**
     * Only the snippet (the car count from createMarker) is bound; a missing snippet leaves the
     * text empty.
     */
    public void bindInfoWindow(Marker marker, View info) {
        String title = marker.getTitle();
        String snippet = marker.getSnippet();
        TextView tv = ((TextView) info.findViewById(R.id.snippet));
        if (snippet != null) {
            tv.setText(snippet);
        } else {
            tv.setText("");
        }


    }

    /**
     * Routing compares the title with string resources, so a title matching none of them does
     * nothing.
     */
    @Override
    public void onNavigationDrawerItemSelected(String title) {
        FragmentManager fragmentManager = getFragmentManager();

        // When logged out, the user, pocket, share and route sections open LoginActivity instead,
        // with the target class name in "loging_from"; help and about still open directly.
        if (!SCarApplication.getInstance().isLoggedIn()) {
            String target = null;
            if (title.equals(getString(R.string.title_section1))) {
                target = SlidingUserActivity.class.getName();
            } else if (title.equals(getString(R.string.title_section8))) {
                target = SlidingPocketActivity.class.getName();
            } else if (title.equals(getString(R.string.title_section3))) {
                target = SlidingShareActivity.class.getName();
            } else if (title.equals(getString(R.string.title_section9))){
                target = UserRouteActivity.class.getName();
            }
            if (!TextUtils.isEmpty(target)) {
                navIntent = new Intent();
                navIntent.setClass(this, LoginActivity.class);
                navIntent.putExtra("loging_from", target);
                startActivity(navIntent);
                this.overridePendingTransition(R.anim.left_enter, 0);
                return;
            }
        }
        if (title.equals(getString(R.string.title_section1))) {
            navIntent = new Intent();
            navIntent.setClass(this, SlidingUserActivity.class);
            startActivity(navIntent);
            this.overridePendingTransition(R.anim.left_enter, 0);
        } else if (title.equals(getString(R.string.title_section8))) {
            navIntent = new Intent();
            navIntent.setClass(this, SlidingPocketActivity.class);
            startActivity(navIntent);
            this.overridePendingTransition(R.anim.left_enter, 0);
        }else if (title.equals(getString(R.string.title_section9))) {
            navIntent = new Intent();
            navIntent.setClass(this, UserRouteActivity.class);
            startActivity(navIntent);
            this.overridePendingTransition(R.anim.left_enter, 0);
        } else if (title.equals(getString(R.string.title_section3))) {
            navIntent = new Intent();
            navIntent.setClass(this, SlidingShareActivity.class);
            startActivity(navIntent);
            this.overridePendingTransition(R.anim.left_enter, 0);
        } else if (title.equals(getString(R.string.title_section5))) {
            navIntent = new Intent();
            navIntent.setClass(this, SlidingHelpActivity.class);
            startActivity(navIntent);
            this.overridePendingTransition(R.anim.left_enter, 0);
        } else if (title.equals(getString(R.string.title_section6))) {
            navIntent = new Intent();
            navIntent.setClass(this, SlidingAboutActivity.class);
            startActivity(navIntent);
            this.overridePendingTransition(R.anim.left_enter, 0);
        }
    }

    /**
     * Chooses which extras onCalculateRouteSuccess puts into the navigation intent.
     */
    boolean fromScanning = false;
    private final String scanningTag = "OPEN_SCANNING";
    private final String navigateTag = "OPEN_NAVIGATE";

    /**
     * No-op when no marker is selected. Otherwise it restores the plain icon, hides any open info
     * window, clears the selection and rotates centerButton back to the QR-code image.
     */
    final synchronized void resetSelectedMarker() {
        if (selectedMarker != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View body = inflater.inflate(R.layout.map_marker, null);
            selectedMarker
                    .setIcon(BitmapDescriptorFactory.fromView(body));
            if (selectedMarker.isInfoWindowShown()) {
                selectedMarker.hideInfoWindow();
            }
            selectedMarker = null;
            animateButton(0, 90, centerButton, R.drawable.buticon_qrcode);
        }
    }



    /**
     * Skipped while an order is active. With no stations it pans to the user; otherwise it fits
     * the user and the nearest station into view with no padding.
     */
    final void fitCameraToMarkers() {

        if (orderActive) {
            return;
        }
        LatLng ll = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
        if (poiList == null || poiList.size() == 0) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(ll));
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // When findNearestPoint returns null, the bounds contain only the user's position.
        LatLng nearest = CommonUtils.findNearestPoint(poiList, startPoint.getLatitude(), startPoint.getLongitude());
        if (nearest != null) {
            builder.include(nearest);
        }
        builder.include(ll);
        LatLngBounds bounds = builder.build();
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0), new CameraCallback(this));

    }

    /**
     * Returns 2 when AMapNavi accepts the walking request and 1 when it does not; calculateRoute
     * only checks for 1.
     */
    @SuppressWarnings("unchecked")
    private int calculateWalkRoute() {
        int ret = 0;
        AMapNavi instance = AMapNavi.getInstance(this);
        if (instance.calculateWalkRoute(startPoint, endPoint)) {
            ret = 2;
        } else {
            ret = 1;
        }
        return ret;
    }

    /**
     * Uses the shortest-distance driving strategy and no waypoints (null), and returns the same 2
     * or 1 codes as the walking version.
     */
    @SuppressWarnings("unchecked")
    private int calculateDriveRoute() {
        int ret = 0;
        int dirStrategy = AMapNavi.DrivingShortDistance;
        startPoints.clear();
        startPoints.add(startPoint);

        endPoints.clear();
        endPoints.add(endPoint);
        AMapNavi instance = AMapNavi.getInstance(this);
        if (instance.calculateDriveRoute(startPoints, endPoints, null, dirStrategy)) {
            ret = 2;
        } else {
            ret = 1;
        }
        return ret;
    }

    /**
     * Asks for active ("status" 1) activities with "top" 1; ActivityListCallback handles the
     * reply.
     */
    private void queryActivities() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("top", "1");
        params.put("status", "1");
        ApiRequest.postJson("/activitys/query", params, new ActivityListCallback(this), TAG);

    }

    /**
     * The dialog cannot be cancelled by touching outside it, and BackKeyListener handles the back
     * key. It is built now but shown 200 ms later by ShowDialogRunnable, which gets this activity.
     */
    private void showNotPayDialog() {
        if (notPayDialog == null || !notPayDialog.isShowing()) {
            if (notPayDialog != null) {
                notPayDialog = null;
            }
            Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
            notPayDialog = dialog;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            dialog.setCancelable(false);
            View lay = View.inflate(this, R.layout.dialog_not_pay_order, null);
            dialog.setContentView(lay);
            // One button dismisses and hands off through DismissAndNotifyListener; the other
            // places a call through DialCallListener.
            lay.findViewById(R.id.go_to_pay).setOnClickListener(new DismissAndNotifyListener(this));
            lay.findViewById(R.id.call_service).setOnClickListener(new DialCallListener(this));
            dialog.setOnKeyListener(new BackKeyListener(this));
            new Handler().postDelayed(new ShowDialogRunnable(this), 200);

        }
    }

    @Override
    protected void onUserLoaded(User user) {
        // Status 0 or 1 counts as an active order. Status 0 also opens CarCheckActivity with the
        // order; status 1 only switches to the running panel.
        if (user.currentOrder != null
                && (user.currentOrder.status == 0 || user.currentOrder.status == 1)
                ) {
            orderActive = true;
            //跳转取车回调.
            if (user.currentOrder.status==0){
                Intent intent = new Intent();
                intent.setClass(this, CarCheckActivity.class);
                intent.putExtra("extra_car", user.currentOrder);
                startActivity(intent);
                this.overridePendingTransition(R.anim.left_enter, 0);
            }

        } else {
            orderActive = false;
        }
        // An unpaid order raises the dialog regardless of orderActive.
        if (user.unpaidOrder != null) {
            showNotPayDialog();
        }
        // Exactly one of the map layout and the running panel is visible, chosen by orderActive.
        if (!orderActive) {
            containerMapLayout.setVisibility(View.VISIBLE);
            runLayout.setVisibility(View.GONE);

        } else {
            containerMapLayout.setVisibility(View.GONE);
            runLayout.setVisibility(View.VISIBLE);
        }
        navigationDrawer.setBellVisible(!orderActive);
        
        if(user!=null){
            navigationDrawer.updateMenuState(user.getAuthLevel());
        }
    }

    /**
     * Called by the map once setMyLocationEnabled(true) takes effect; the stored listener is what
     * onLocationChanged forwards fixes to.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationChangedListener = listener;
        startLocationUpdates();
    }

    /**
     * The running panel is restored only when an order is active, and reloadUser then refreshes
     * the user state.
     */
    @Override
    protected void onDataRefresh() {
        networkErrorLayout.setVisibility(View.GONE);
        if (orderActive) {
            runLayout.setVisibility(View.VISIBLE);
        }

        reloadUser();
    }

    /**
     * Does the same as stopLocationUpdates and also drops the map's listener, so late fixes are
     * ignored; onDestroy calls it.
     */
    @Override
    public void deactivate() {
        if (locationChangedListener != null) {
            locationChangedListener = null;
        }

        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    @Override
    public void onDrawerOpened() {
    }

    @Override
    public void onDrawerClosed() {
    }

    /**
     * 地图加载完毕事件
     */
    @Override
    public void onMapLoaded() {
        // Runs once the map has loaded; a later location fix with no stations loaded pans away
        // from this default.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_CENTER, 11.0f));
    }

    /**
     * Returning null is fine because getInfoWindow supplies the whole window.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * 自定义信息窗体
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh view is inflated for each info window request.
        View infoWindow = getLayoutInflater().inflate(R.layout.map_marker_info_window, null);

        bindInfoWindow(marker, infoWindow);
        return infoWindow;
    }

    /**
     * Uses the network provider with a 2000 ms minimum interval and a 10 m minimum distance. Both
     * onResume and activate call this method, and the null guard keeps them from registering
     * twice.
     */
    public void startLocationUpdates() {
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 2000, 10, this);
        }
    }

    /**
     * Destroys the proxy and nulls it, so the next startLocationUpdates creates a new one.
     */
    public void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    /**
     * Reuses the cached banner when it has an id; otherwise it queries activities again.
     */
    @Override
    public void refreshHomeData() {
        if (adInfo != null && adInfo.bannerId != null && adInfo.bannerId.length() != 0) {
            showAdDialog(adInfo);
        } else {
            queryActivities();
        }
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {
    }

    /**
     * Passes the current user's order as "extra_car"; this assumes a logged-in user.
     */
    public void onBackCar(View v) {
        Intent intent = new Intent();
        intent.setClass(this, BackCarActivity.class);
        intent.putExtra("extra_car", SCarApplication.getInstance().getCurrentUser().currentOrder);
        startActivity(intent);
        this.overridePendingTransition(R.anim.left_enter, 0);

    }

    /**
     * Dismisses the loading dialog opened by requestCarParkpoint or queryCarParkpoint.
     */
    @Override
    public void onCalculateRouteFailure(int errorCode) {
        LoadingDialogUtils.dismissLoadingDialog();
    }

    /**
     * REORDER_TO_FRONT brings an existing navigation screen forward instead of stacking a new one.
     * After a scan, "extra_scanning" is 1 and the current order is attached; otherwise it is 0.
     */
    @Override
    public void onCalculateRouteSuccess() {
        if (UploadConstants.debugLog) {
            Log.e("", "onInitNaviSuccess");

        }
        LoadingDialogUtils.dismissLoadingDialog();
        Intent intent = new Intent(this, NaviCustomActivity.class);

        if (fromScanning) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("extra_scanning", 1);
            intent.putExtra("extra_car", SCarApplication.getInstance().getCurrentUser().currentOrder);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("extra_scanning", 0);

        }
        startActivity(intent);

    }

    /**
     * The view's tag decides the action: scanningTag opens the scanner, and navigateTag asks for a
     * route to the selected station once GPS is on.
     */
    @Override
    public void onClick(View v) {
        Log.e("-----------", "  onClick(View v)    ");
        String tag = (String) v.getTag();
        if (tag.equals(scanningTag)) {
            Intent intent = new Intent();
            intent.setClass(this, ScanningActivity.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.zoom_enter, 0);

        } else if (tag.equals(navigateTag)) {
            // With GPS off, the user is offered location settings instead of a route.
            if (!CommonUtils.isGpsEnabled(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.alertdialog_gps_msg));
                builder.setTitle("GPS");
                builder.setNegativeButton(R.string.btn_cancel, new DismissListener(this));
                builder.setPositiveButton(getString(R.string.btn_ok), new LocationSettingsListener(this));
                builder.create().show();
            } else {
                if (startPoint == null) {
                    Toast.makeText(this, "获取您的地理位置失败,无法开启导航功能", Toast.LENGTH_LONG).show();
                } else {
                    // onMarkerClick sets navigateTag and selectedMarker together, and onMapClick
                    // and onResume reset them together, so the selected marker carries a Station
                    // here.
                    requestCarParkpoint(((Station) selectedMarker
                            .getObject()).stationId);
                }
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mapView.onCreate must run before initMap, because getMap needs a created MapView. The
        // centre button starts in scanning mode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        running = true;
        navigationDrawer = (NavigationDrawerFragment) getFragmentManager().findFragmentById(
                R.id.navigation_drawer);
        title = getTitle();
        // Set up the drawer.
        navigationDrawer.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));
        centerButton = (ImageButton) this.findViewById(R.id.centBTN);
        centerButton.setOnClickListener(this);
        centerButton.setTag(scanningTag);
        addressText = (TextView) this.findViewById(R.id.address);
        centerInfoText = (TextView) this.findViewById(R.id.centInfo);

        addressText.setVisibility(View.GONE);
        mapView = (MapView) findViewById(R.id.map);// 地图
        mapView.onCreate(savedInstanceState);// 创建地图
        containerMapLayout = findViewById(R.id.containerMap);

        runLayout = findViewById(R.id.runlayout);
        networkErrorLayout = this.findViewById(R.id.neterrolayout);
        networkErrorLayout.setVisibility(View.GONE);
        initMap();
        // The first gpsHandler message goes out one second after creation.
        gpsHandler.sendEmptyMessageDelayed(0, 1000);

        // Activities are requested on every creation; refreshHomeData later reuses the cached
        // banner.
        queryActivities();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * MapView lifecycle calls are forwarded only when no order is active, the same guard used in
     * onPause, onResume and onSaveInstanceState. Location updates are stopped and this screen's
     * pending requests are cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!orderActive && mapView != null) {
            mapView.onDestroy();
        }
        deactivate();
        ApiRequest.cancelRequest(TAG);
    }

    /**
     * Maps the open view to action 1 and the close view to 0; other views are ignored.
     */
    public void onDoorControl(View view) {
        if (view.getId() == R.id.open_view) {
            sendDoorCommand(1);
        } else if (view.getId() == R.id.close_view) {
            sendDoorCommand(0);
        }
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    /**
     * With GPS on, it lists two external map apps, marks each one that is not installed with a
     * "not installed" label and a greyed icon, and gives both click listeners the dialog so they
     * can dismiss it.
     */
    public void onGasStation(View v) {

        if (!CommonUtils.isGpsEnabled(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.alertdialog_gps_msg));
            builder.setTitle("GPS");
            builder.setNegativeButton(R.string.btn_cancel, new HomeCancelListener(this));
            builder.setPositiveButton(getString(R.string.btn_ok), new HomeSettingsPositiveListener(this));
            builder.create().show();
        } else {
            Dialog mapAppDialog = new Dialog(this, R.style.CustomDialogStyle);
            mapAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mapAppDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

            View lay = View.inflate(this, R.layout.dialog_other_map_app, null);
            boolean hasBaidu = isPackageInstalled(this, "com.baidu.BaiduMap");
            boolean hasAmap = isPackageInstalled(this, "com.autonavi.minimap");
            if (hasBaidu) {
                ((TextView) lay.findViewById(R.id.baidumapinfo)).setText("");
            } else {
                ((TextView) lay.findViewById(R.id.baidumapinfo)).setText("未安装");
                ((TextView) lay.findViewById(R.id.baidumapicon)).setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                        R.drawable.map_baidu_no, 0, 0);
            }
            if (hasAmap) {
                ((TextView) lay.findViewById(R.id.gaodemapinfo)).setText("");
            } else {
                ((TextView) lay.findViewById(R.id.gaodemapinfo)).setText("未安装");
                ((TextView) lay.findViewById(R.id.gaodemapicon)).setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                        R.drawable.map_gd_no, 0, 0);
            }
            lay.findViewById(R.id.baidumapicon).setOnClickListener(new BaiduMapClickListener(this, mapAppDialog));
            lay.findViewById(R.id.gaodemapicon).setOnClickListener(new AmapClickListener(this, mapAppDialog));

            mapAppDialog.setContentView(lay);
            mapAppDialog.show();
        }
    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    /**
     * 电站点击信息弹出框事件
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // The marker object is cast to Serializable; station markers from createMarker carry a
        // Station.
        Intent intent = new Intent();
        intent.setClass(this, POIinfoActivity.class);
        intent.putExtra("extra_poi", (Serializable) marker.getObject());
        startActivity(intent);
        this.overridePendingTransition(R.anim.left_enter, 0);

    }
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onLocationChanged(Location loc) {

    }

    /**
     * 地图定位监听器
     */

    @Override
    public void onLocationChanged(AMapLocation loc) {
        //定位监听.定位成功改变地图位置.
        if (locationChangedListener == null) return;
        // Fixes are dropped while the location layer is inactive, when null, or when the error
        // code is non-zero.
        if (loc == null) return;
        if (loc.getAMapException().getErrorCode() != 0) {//错误
            return;
        }
        // Each valid fix becomes the new route origin and is passed to the map to move the
        // location icon.
        startPoint = new NaviLatLng(loc.getLatitude(), loc.getLongitude());
        locationChangedListener.onLocationChanged(loc);

        // Only network-provider fixes count, and they request stations only while none are loaded,
        // so station queries repeat until poiList is filled.
        if (loc.getProvider() != null && loc.getProvider().equals(LocationProviderProxy.AMapNetwork)) {
            locationCount++;
            if (poiList == null || poiList.size() == 0) {
                currentCity = loc.getCity();
                queryParkpoints(currentCity);
            }

        }
        // 定位之后地图居中.
        if (poiList == null || poiList.size() == 0) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(startPoint.getLatitude(), startPoint.getLongitude())));
        }
    }

    /**
     * Any tap on the bare map returns to scanning mode and clears the selected station.
     */
    @Override
    public void onMapClick(LatLng cp) {
        centerButton.setTag(scanningTag);
        addressText.setVisibility(View.GONE);
        centerInfoText.setText(getString(R.string.home_navigation_scanning));
        resetSelectedMarker();

    }

    /**
     * Cleared just before the delayed markerHandler message is posted; while it is false, every
     * marker tap is swallowed.
     */
    boolean markerClickEnabled = true;

    /**
     * Returning true consumes every tap, so the map never runs its default marker behaviour.
     * Markers with an empty snippet are ignored. Tapping the already selected marker in navigate
     * mode posts a message 100 ms later. Any other station marker becomes the new selection with
     * the highlighted icon and the walk button.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getSnippet() == null || marker.getSnippet().length() == 0)// 判断点是在路上还是在电站上
            return true;
        if (!markerClickEnabled) {
            return true;
        }
        if (marker.equals(selectedMarker) && centerButton != null
                && centerButton.getTag().equals(navigateTag)) {
            markerClickEnabled = false;
            Message msg = new Message();
            markerHandler.sendMessageDelayed(msg, 100);
            return true;
        } else {
            centerButton.setTag(navigateTag);
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(marker.getTitle());
            centerInfoText.setText(getString(R.string.home_navigation_work));
            // The previous selection gets the plain icon back before the new marker is
            // highlighted.
            if (selectedMarker != null) {
                LayoutInflater inflater = (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View body = inflater.inflate(R.layout.map_marker, null);
                selectedMarker.setIcon(BitmapDescriptorFactory.fromView(body));
            }
            marker.showInfoWindow();

            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View body = inflater.inflate(R.layout.map_marker_p, null);
            marker.setIcon(BitmapDescriptorFactory.fromView(body));
            animateButton(0, 90, centerButton, R.drawable.buticon_walk);
            selectedMarker = marker;
        }
        return true;
    }

    /**
     * Asks for a route to the car on the current order; nothing happens when there is no user or
     * no current order.
     */
    public void onNaiPoi(View view) {
        if (!CommonUtils.isGpsEnabled(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.alertdialog_gps_msg));
            builder.setTitle("GPS");
            builder.setNegativeButton(R.string.btn_cancel, new HomeDismissListener(this));
            builder.setPositiveButton(getString(R.string.btn_ok), new HomeSettingsListener(this));
            builder.create().show();
        } else {
            if (startPoint == null) {
                Toast.makeText(this, "获取您的地理位置失败,无法开启导航功能", Toast.LENGTH_LONG).show();
            } else if (SCarApplication.getInstance().getCurrentUser() != null
                    && SCarApplication.getInstance().getCurrentUser().currentOrder != null) {
                queryCarParkpoint(SCarApplication.getInstance().getCurrentUser().currentOrder.carId);
            }
        }
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops location and navigation GPS and removes the navigation listener, matching the calls
     * onResume makes again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        active = true;
        if (!orderActive && mapView != null) {
            mapView.onPause();
        }
        stopLocationUpdates();
        // The navigation GPS stops too; onResume starts it again when no order is active.
        if (naviManager != null) {
            naviManager.stopGPS();
        }

        AMapNavi.getInstance(this).removeAMapNaviListener(this);

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    public void onRentalCarInfo(View v) {
        Intent intent = new Intent();
        intent.setClass(this, RentalCarInfoActivity.class);

        startActivity(intent);
        this.overridePendingTransition(R.anim.left_enter, 0);

    }

    /**
     * A logged-in user's cached state is applied right away while reloadUser runs. Logged out, the
     * menu state is set to 11 and the map layout is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        reloadUser();
        if (SCarApplication.getInstance().isLoggedIn()) {
            onUserLoaded(SCarApplication.getInstance().getCurrentUser());
        } else {
            navigationDrawer.updateMenuState(11);
            containerMapLayout.setVisibility(View.VISIBLE);
            runLayout.setVisibility(View.GONE);
        }
        // Registered here and removed in onPause, so route callbacks reach this screen only while
        // it is in front.
        AMapNavi.getInstance(this).setAMapNaviListener(this);
        if (locationChangedListener != null) {
            startLocationUpdates();
        }
        // With no active order, it resumes the map and navigation GPS, registers NaviListener,
        // reloads stations for the last known city and leaves navigate mode.
        if (!orderActive) {
            if (mapView != null) {
                mapView.onResume();
            }
            if (naviManager != null) {
                naviManager.startGPS();
            }
            NaviListener.getInstance(this).register();
            if (currentCity != null && currentCity.length() > 0) {
                queryParkpoints(currentCity);
            }
            if (centerButton != null && centerButton.getTag().equals(navigateTag)) {
                centerButton.setTag(scanningTag);
                addressText.setVisibility(View.GONE);
                centerInfoText.setText(getString(R.string.home_navigation_scanning));
                resetSelectedMarker();

            }

        } else if (SCarApplication.getInstance().isLoggedIn()
                && SCarApplication.getInstance().getCurrentUser().currentOrder != null
                && SCarApplication.getInstance().getCurrentUser().currentOrder.orderNo != null) {
            SCarApplication.getInstance().getCurrentUser().currentOrder.orderNo.length();
        }
    }

    /**
     * Shows the cached rules when carType is non-empty; otherwise it requests prices, and
     * PriceListLoader handles the reply.
     */
    public void onRules(View v) {
        if (priceRules != null && priceRules.carType != null && priceRules.carType.length() != 0) {
            showPriceRulesDialog(priceRules);
        } else {
            queryCarPrice(SCarApplication.getInstance().getCurrentUser() != null ? SCarApplication.getInstance().getCurrentUser().userId : "");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state is saved only when the map was active, mirroring the onCreate and onPause
        // handling.
        if (!orderActive && mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
        // 地图view保存.
    }

    @Override
    public void onStartNavi(int naviType) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

}
