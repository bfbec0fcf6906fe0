/*
 * Lists the current user's orders, queried with status "2", and opens an order's detail screen on
 * tap. onCreate builds the list, its adapter and its empty view, then loadRoutes posts the query;
 * RouteListCallback fills routes and the adapter from the reply through the package-visible
 * fields.
 */
package com.taldatec.scar.slidingactivity.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import adapter.RouteListAdapter;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.rentalactivity.OrderDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.OrderInfo;
import model.User;

import network2.ApiRequest;

public class UserRouteActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = UserRouteActivity.class.getSimpleName();
    private TextView backButton;
    private Context context;
    private SCarApplication app;
    private User user;
    RouteListAdapter routeAdapter;
    ArrayList routes = new ArrayList();
    private ListView routeList;
    TextView emptyView;

    /**
     * Shows the loading text in the empty view first, which the callback replaces only when the
     * reply is empty. The request carries TAG as its last argument.
     */
    private void loadRoutes(String userId) {
        emptyView.setText(R.string.route_loading);
        Map<String, String> request = new HashMap<String, String>();
        request.put("userId", userId);
        request.put("status", "2");
        ApiRequest.postJson("/order/query", request, new RouteListCallback(this), TAG);
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = SCarApplication.getInstance();
        user = app.getCurrentUser();
        context = this;
        routeAdapter = new RouteListAdapter(context);
        setContentView(R.layout.activity_user_route);
        backButton = (TextView) findViewById(R.id.back_btn);
        backButton.setText(R.string.user_route_title);
        findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this));
        routeList = (ListView) findViewById(R.id.route);
        routeList.setAdapter(routeAdapter);
        routeList.setOnItemClickListener(this);
        // Found and attached before loadRoutes, which writes to it.
        emptyView = (TextView)findViewById(R.id.empty);
        routeList.setEmptyView(emptyView);
        loadRoutes(user.userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The tapped order comes from the adapter by position and is passed to OrderDetailActivity
        // under the "extra_car" key, followed by the slide-in animation.
        OrderInfo order = routeAdapter.getRouteAt(position);
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("extra_car", order);
        startActivity(intent);
        overridePendingTransition(R.anim.left_enter, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
