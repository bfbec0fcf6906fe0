/*
 * Shows a parking station passed in the intent: a header with used and total car counts and a list
 * whose adapter is filled through a station detail request. onCreate reads the station, finds the
 * views, sends the request tagged with TAG, and formats the header lines, and onDestroy cancels
 * that request. The list's scroll listener and the handler both receive this activity, and
 * getListScrollY gives them an approximate scroll offset.
 */
package com.taldatec.scar.rentalactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import adapter.PoiAdapter;
import model.Station;
import network2.ApiRequest;
import text.TextFormatter;
import app.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class POIinfoActivity extends BaseActivity {
    private final static String TAG = POIinfoActivity.class.getSimpleName();

    private ListView listView;

    // 头标题描述
    TextView useCarNumView;
    TextView carInfoView;

    Station poi;

    PoiAdapter adapter;
    /**
     * Given in dp and converted to pixels in onCreate, so it holds pixels from then on.
     */
    float scrollRange = 400;
    Float defaultZoom = 6f;

    TextFormatter spanBuilder = new TextFormatter(null);
    Handler handler = new POIinfoHandler(this);

    private void loadPoiDetail(Station poi) {
        Map<String, String> params = new HashMap<String, String>();
        // Only the station id is sent; the reply goes to PoiInfoCallback.
        params.put("id", poi.stationId);

        ApiRequest.postJson("/parkpoint/detail", params,
                new PoiInfoCallback(this), TAG);
    }

    private void initViews() {
        adapter = new PoiAdapter(this);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new POIinfoScrollListener(this));

        useCarNumView = (TextView) findViewById(R.id.useCarNum);
        carInfoView = (TextView) findViewById(R.id.carInfo);
    }

    /**
     * Estimates the scroll offset as if every row had the height of the first visible row, for
     * example position 3 with 100-pixel rows and a top of -20 gives 20 + 300 = 320; an empty list
     * gives 0.
     */
    public int getListScrollY() {
        View c = listView.getChildAt(0); // this is the first visible row
        int scrollY = 0;
        if (c != null) {
            scrollY = -c.getTop()
                    + listView.getFirstVisiblePosition() * c.getHeight();
        }
        return scrollY;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.right_exit);
    }

    public void onBack(View view) {
        finish();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_poi_info);

        if (getIntent() == null) {
            finish();
        }

        poi = (Station) getIntent().getSerializableExtra("extra_poi");

        initViews();
        // The detail request is sent before the header text is set; the header uses only the
        // counts already in the intent's station.
        loadPoiDetail(poi);

        Spannable spanUsedNum = spanBuilder.format(getString(R.string.poi_usecarnum,
                "6.0", (poi.usedCarNum + "")));
        Spannable spancarInfo = spanBuilder.format(getString(R.string.poi_carinfo,
                poi.totalCarNum + "", poi.totalSlots + "", "6.0"));
        useCarNumView.setText(spanUsedNum);
        carInfoView.setText(spancarInfo);

        // Converted once here, after which scroll code can compare it directly with pixel offsets
        // such as getListScrollY.
        scrollRange = CommonUtils.dpToPx(this, scrollRange);
    }

    @Override
    protected void onDestroy() {
        ApiRequest.cancelRequest(TAG);
        super.onDestroy();
    }

 
}
