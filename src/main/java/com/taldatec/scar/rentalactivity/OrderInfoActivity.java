/*
 * Shows a finished rental order across swipeable pages selected by three tabs: an info page with
 * the user, car, prices and payment result, and a bill page with the usage totals. onCreate reads
 * the order and the caller name from the intent, picks one of two layouts, inflates the page
 * views, sets up the pager and tabs, then finds each page's views and fills them, so the init
 * methods must run before showOrderInfo and showBillInfo. Tab clicks and page swipes share
 * currentTabId, tabClicked and tabInitialized so that the tab colors and the sliding indicator
 * change once per switch. Network requests are tagged with TAG and cancelled in onDestroy.
 */
package com.taldatec.scar.rentalactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.HomeActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.slidingactivity.userinfo.UserRouteActivity;
import model.OrderInfo;
import model.User;
import network2.ApiRequest;
import text.TextFormatter;
import app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行驶记录信息页面
 *
 */
@SuppressWarnings("rawtypes")
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = OrderInfoActivity.class.getSimpleName();
    /**
     * Set by onClick just before it changes the pager page, so that the next selectTab call knows
     * the tab colors and indicator were already updated and only clears the flag.
     */
    private boolean tabClicked = false;
    /**
     * False until selectTab is first called; that first call only sets it and returns.
     */
    private boolean tabInitialized = false;
    /**
     * Starts on the middle tab to match the pager, which onCreate moves to page 1.
     */
    private int currentTabId = R.id.tabb;
    private ViewPager viewPager; // 页卡内容
    private TranslateAnimation slideAnimation;
    View previousTabBg, currentTabBg;
    private View tabBgA;
    private View tabBgB;
    private View tabBgC;
    private int pageIndex = 0;
    private LayoutInflater inflater;

    private View headView;
    private View bottomLayout;
    // 记录使用车辆View
    private View infoPage;
    // 行驶账单View
    private View billPage;
    // 返回行驶路线
    private View routePage;
    /**
     * Filled in onCreate with the info page at index 0 and the bill page at index 1.
     */
    List<View> pages;

    private User user;
    private Context context;
    private TextView carNumView;// 车牌
    private TextView carNameView;// 车型名称
    private TextView pricePerHourView;
    private TextView pricePerMileView;
    private TextView usedHoursCostView;
    private TextView usedHoursInfoView;
    private TextView usedHoursValueView;

    OrderInfo order;

    private TextView usedMileageView;
    private TextView usedMileageValueView;
    private TextView totalSumView;
    private TextView discountMoneyView;
    private TextView accountMoneyView;
    private TextView creditMoneyView;
    private TextView totalPasteView;
    private TextView accountMoneyFailView;
    private TextView creditMoneyFailView;
    private TextView totalPasteFailView;
    private TextView totalPasteFailInfoView;
    private View payMoneyView;

    private View creditPayView; // 充值View
    private TextView creditNumView;

    /**
     * Shared formatter for the info and bill pages; the two duration formatters each build their
     * own local one instead.
     */
    TextFormatter spanBuilder = new TextFormatter(null);

    /**
     * True only when the "extra_order" extra equals the UserRouteActivity class name; it selects
     * the layout, shows the header instead of the bottom bar, and allows the back key.
     */
    private boolean fromUserRoute;

    /**
     * Splits minutes into days, remaining hours and remaining minutes, and the largest non-zero
     * unit chooses the string, for example 1500 minutes gives 1 day, 1 hour, 0 minutes.
     */
    private Spannable formatUsedDuration(long minutes) {
        TextFormatter spanBuilder = new TextFormatter(null);
        int minutesPerDay = 24 * 60;
        int day = (int) (minutes / minutesPerDay);
        int hour = (int) (minutes % minutesPerDay / 60);
        long minute = minutes % 60;
        if (day > 0)
            return spanBuilder.format(context.getString(
                    R.string.used_times_day, day, hour, minute));
        else if (hour > 0)
            return spanBuilder.format(context.getString(
                    R.string.used_times_hour, hour, minute));
        else
            return spanBuilder.format(context.getString(
                    R.string.used_times_minite, minute));
    }

    /**
     * Maps a page index 0, 1 or 2 to the matching tab id, with any other index falling back to the
     * first tab, then recolors the new and old tabs, slides the indicator and records the new
     * current tab.
     */
    void selectTab(int tag) {
        // The first page change and the one caused by a tab click are not handled here
        if (!tabInitialized) {
            tabInitialized = true;
            return;
        }

        if (tabClicked) {
            tabClicked = false;
            return;
        }

        // Reached only for a page change that no tab click caused, typically a swipe.
        int nextTabId = 0;
        switch (tag) {
            case 0:
                nextTabId = R.id.taba;
                break;
            case 1:
                nextTabId = R.id.tabb;
                break;
            case 2:
                nextTabId = R.id.tabc;
                break;
            default:
                nextTabId = R.id.taba;
        }

        ((TextView) findViewById(nextTabId)).setTextColor(Color
                .parseColor("#00c99c"));
        ((TextView) findViewById(currentTabId)).setTextColor(Color
                .parseColor("#999999"));
        previousTabBg = getTabBackground(currentTabId);
        currentTabBg = getTabBackground(nextTabId);

        animateTabIndicator(previousTabBg, currentTabBg);

        currentTabId = nextTabId;
    }

    private void animateTabIndicator(View previousTabBg, View currentTabBg) {
        // The indicator slides horizontally by the difference of the two tab backgrounds' left
        // edges, for example from left 0 to left 240 moves it 240 pixels, over 500 ms with a
        // decelerating curve.
        slideAnimation = new TranslateAnimation(0, currentTabBg.getLeft()
                - previousTabBg.getLeft(), 0, 0);
        slideAnimation.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.decelerate_interpolator));
        slideAnimation.setDuration(500);
        // The end listener receives both backgrounds, since only the previous background is
        // animated here.
        slideAnimation.setAnimationListener(new OrderAnimationEndListener(this,
                previousTabBg, currentTabBg));
        previousTabBg.startAnimation(slideAnimation);
    }

    /**
     * Picks the one-day string when start and end format to the same "MM.dd" date, showing the
     * date once with both times, and otherwise shows each date with its own time; if the start
     * cannot be formatted the view keeps its existing text.
     */
    private void setUsedTimeText(TextView tv, String start, String end) {
        String timebegin = CommonUtils.convertDateString("MM.dd", start);
        String timeend = CommonUtils.convertDateString("MM.dd", end);
        if (!TextUtils.isEmpty(timebegin)) {
            if (timebegin.equals(timeend)) {
                tv.setText(spanBuilder.format(context.getString(
                        R.string.order_used_times_in_one_day,
                        timebegin,
                        CommonUtils.convertDateString("HH:mm", start),
                        CommonUtils.convertDateString("HH:mm", end))));
            } else {
                tv.setText(spanBuilder.format(context.getString(
                        R.string.order_used_times_not_in_one_day,
                        timebegin,
                        CommonUtils.convertDateString("HH:mm", start),
                        timeend,
                        CommonUtils.convertDateString("HH:mm", end))));
            }
        }
    }

    /**
     * Posts the user id and order number to the order query endpoint; the TAG tag lets onDestroy
     * cancel the request if it is still pending.
     */
    void queryOrder(String userId, String orderId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("orderNo", orderId);

        ApiRequest.postJson("/order/query", params, new OrderListCallback(
                this), TAG);
    }

    /**
     * Fills the info page views that initInfoPage found.
     */
    void showOrderInfo(OrderInfo data) {
        carNumView.setText(data.no);
        carNameView.setText(data.typeName);

        Spannable priceText = spanBuilder.format(context.getString(
                R.string.price_per_hour, data.intervalsPriceBusy,
                data.intervals));
        pricePerHourView.setText(priceText);

        Spannable priceMileText = spanBuilder.format(context.getString(
                R.string.price_per_mile, data.milesPrice));
        pricePerMileView.setText(priceMileText);

        usedHoursCostView.setText(formatUsedDurationLabel(data
                .getDurationMinutes()));
        setUsedTimeText(usedHoursInfoView, data.crTime, data.returnCarTime);
        usedHoursValueView.setText(getString(R.string.used_point,
                data.totalIntervalsMoney));
        usedMileageView.setText(spanBuilder.format(getString(
                R.string.used_miles_g, (data.mileage + ""))));
        usedMileageValueView.setText(getString(R.string.used_point,
                data.totalMilesMoney));

        // The subtotal is the time charge plus the mileage charge, prefixed with the yuan sign.
        totalSumView
                .setText("¥"
                        + getString(R.string.used_point,
                        (data.totalIntervalsMoney + data.totalMilesMoney)));
        // Discount and coupon amounts are added into one deduction shown with a minus sign.
        discountMoneyView.setText("-"
                + getString(
                R.string.used_point,
                (data.discountMoney + data.couponsMoney)));

        // An empty or null payMessage means the payment went through, so the paid amounts are
        // shown and the four failure views are hidden; any message switches to the failure views
        // and shows the unpaid amount.
        if (data.payMessage == null || data.payMessage.length() == 0) {
            accountMoneyView.setVisibility(View.VISIBLE);
            creditMoneyView.setVisibility(View.VISIBLE);
            totalPasteView.setVisibility(View.VISIBLE);

            accountMoneyView.setText(data.accountMoney);
            creditMoneyView.setText(data.payCashMoney);
            totalPasteView.setText(spanBuilder.format(getString(
                    R.string.used_point_a, data.payMoney)));

            accountMoneyFailView.setVisibility(View.GONE);
            creditMoneyFailView.setVisibility(View.GONE);
            totalPasteFailView.setVisibility(View.GONE);
            totalPasteFailInfoView.setVisibility(View.GONE);
        } else {
            accountMoneyFailView.setVisibility(View.VISIBLE);
            creditMoneyFailView.setVisibility(View.VISIBLE);
            totalPasteFailView.setVisibility(View.VISIBLE);
            totalPasteFailInfoView.setVisibility(View.VISIBLE);

            totalPasteFailView.setText(getString(R.string.order_pay_fail,
                    data.payMoney));

            accountMoneyView.setVisibility(View.GONE);
            creditMoneyView.setVisibility(View.GONE);
            totalPasteView.setVisibility(View.GONE);
        }

        // 设置充值
        if (!TextUtils.isEmpty(data.accountNum)) {
            String cardnum = data.accountNum.substring(
                    data.accountNum.length() - 4, data.accountNum.length());
            creditNumView.setText(context.getString(
                    R.string.credit_num_show, cardnum));
        }
    }

    /**
     * Same day, hour and minute split as formatUsedDuration, but with the "_a" label strings, for
     * example 90 minutes gives 0 days, 1 hour, 30 minutes and uses the hour format.
     */
    private Spannable formatUsedDurationLabel(long minutes) {
        TextFormatter spanBuilder = new TextFormatter(null);
        int minutesPerDay = 24 * 60;
        int day = (int) (minutes / minutesPerDay);
        int hour = (int) (minutes % minutesPerDay / 60);
        long minute = minutes % 60;
        if (day > 0)
            return spanBuilder.format(context.getString(
                    R.string.used_times_day_a, day, hour, minute));
        else if (hour > 0)
            return spanBuilder.format(context.getString(
                    R.string.used_times_hour_a, hour, minute));
        else
            return spanBuilder.format(context.getString(
                    R.string.used_times_minite_a, minute));
    }

    /**
     * Any id that is not one of the three tabs returns the middle tab's background.
     */
    private View getTabBackground(int tabId) {
        View bg = tabBgB;
        if (R.id.taba == tabId) {
            bg = tabBgA;
        } else if (R.id.tabb == tabId) {
            bg = tabBgB;
        } else if (R.id.tabc == tabId) {
            bg = tabBgC;
        }
        return bg;
    }

    /**
     * Fills the bill page views that initBillPage found; the detail line lists the time charge,
     * the mileage charge and the combined discount and coupon deduction.
     */
    void showBillInfo(OrderInfo order) {
        usedHoursBillView.setText(formatUsedDuration(order
                .getDurationMinutes()));
        usedMilesView.setText(spanBuilder.format(context.getString(
                R.string.used_miles_xhtml, (order.mileage + ""))));
        pasteDetailView.setText(spanBuilder.format(context.getString(
                R.string.used_detail_xhtml, order.totalIntervalsMoney,
                order.totalMilesMoney, (order.discountMoney + order.couponsMoney))));
        totalMoneyView.setText(spanBuilder.format(context.getString(
                R.string.used_totelmoney_xhtml, order.payMoney)));
    }

    /**
     * Writes the current user's name and phone right away and stores the other info-page views for
     * showOrderInfo.
     */
    private void initInfoPage() {
        TextView t = (TextView) infoPage.findViewById(R.id.name);
        t.setText(user.name);
        t = (TextView) infoPage.findViewById(R.id.phone);
        t.setText(user.phone);

        carNumView = (TextView) infoPage.findViewById(R.id.car_num);
        carNameView = (TextView) infoPage.findViewById(R.id.car_name);

        pricePerHourView = (TextView) infoPage
                .findViewById(R.id.price_per_hour);
        pricePerMileView = (TextView) infoPage
                .findViewById(R.id.price_per_mile);
        usedHoursCostView = (TextView) infoPage.findViewById(R.id.used_hours);
        usedHoursInfoView = (TextView) infoPage
                .findViewById(R.id.used_hours_info);
        usedHoursValueView = (TextView) infoPage
                .findViewById(R.id.used_hours_v);

        usedMileageView = (TextView) infoPage.findViewById(R.id.used_mileage);
        usedMileageValueView = (TextView) infoPage
                .findViewById(R.id.used_mileage_v);

        totalSumView = (TextView) infoPage.findViewById(R.id.total_s);

        discountMoneyView = (TextView) infoPage
                .findViewById(R.id.discountMoney);

        accountMoneyView = (TextView) infoPage
                .findViewById(R.id.accountMoney);
        creditMoneyView = (TextView) infoPage.findViewById(R.id.creditMoney);
        totalPasteView = (TextView) infoPage.findViewById(R.id.total_paste);

        accountMoneyFailView = (TextView) infoPage
                .findViewById(R.id.accountMoneyFail);
        creditMoneyFailView = (TextView) infoPage
                .findViewById(R.id.creditMoneyFail);
        totalPasteFailView = (TextView) infoPage
                .findViewById(R.id.total_paste_fail);
        totalPasteFailInfoView = (TextView) infoPage
                .findViewById(R.id.total_paste_fail_info);

        payMoneyView = infoPage.findViewById(R.id.pay_money);

        creditPayView = infoPage.findViewById(R.id.credit_pay_view);
        creditNumView = (TextView) infoPage.findViewById(R.id.credit_num);
    }

    private TextView usedHoursBillView;
    private TextView usedMilesView;
    private TextView pasteDetailView;
    private TextView totalMoneyView;

    private ImageView routeImageView;
    private TextView mileageView;

    private void initBillPage() {
        usedHoursBillView = (TextView) billPage.findViewById(R.id.used_hours);
        usedMilesView = (TextView) billPage.findViewById(R.id.used_miles);
        pasteDetailView = (TextView) billPage.findViewById(R.id.paste_detail);
        totalMoneyView = (TextView) billPage.findViewById(R.id.total_paste);
    }

    /**
     * Stores the route page views; no code here fills them.
     */
    private void initRoutePage() {
        routeImageView = (ImageView) routePage.findViewById(R.id.routeImage);
        mileageView = (TextView) routePage.findViewById(R.id.Mileage);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.right_exit);
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * The back button goes through onBackPressed, and a click on the tab that is already current
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id != currentTabId) {
            ((TextView) v).setTextColor(Color.parseColor("#00c99c"));
            ((TextView) findViewById(currentTabId)).setTextColor(Color
                    .parseColor("#999999"));
            // Set before setCurrentItem so that the page change it triggers is ignored by
            // selectTab instead of animating a second time.
            tabClicked = true;

            previousTabBg = getTabBackground(currentTabId);
            currentTabBg = getTabBackground(id);

            animateTabIndicator(previousTabBg, currentTabBg);

            switch (id) {
                case R.id.taba:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tabb:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.tabc:
                    viewPager.setCurrentItem(2);
                    break;
            }
            // Updated only after the animation and page switch, which both read the old value
            // through getTabBackground.
            currentTabId = id;
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller's class name decides which layout and which bottom controls this screen uses.
        String caller = getIntent().getStringExtra("extra_order");
        if (!TextUtils.isEmpty(caller)
                && caller.equals(UserRouteActivity.class.getName()))
            fromUserRoute = true;
        else
            fromUserRoute = false;
        setContentView(fromUserRoute ? R.layout.activity_rental_orderinfo_detail
                : R.layout.activity_rental_orderinfo);
        context = this;
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        headView = this.findViewById(R.id.head_view);

        bottomLayout = this.findViewById(R.id.layoutbottom);
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.back_btn))
                .setText(R.string.order_detail);

        order = (OrderInfo) getIntent().getSerializableExtra("extra_car");
        // Without an order the screen closes before the pages are built.
        if (order == null) {
            finish();
            return;
        }

        user = SCarApplication.getInstance().getCurrentUser();

        headView.setVisibility(fromUserRoute ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(fromUserRoute ? View.GONE : View.VISIBLE);

        infoPage = inflater.inflate(R.layout.activity_rental_orderinfo_a, null);
        billPage = inflater.inflate(R.layout.activity_rental_orderinfo_b, null);
        routePage = inflater.inflate(R.layout.activity_rental_orderinfo_c, null);

        pages = new ArrayList();
        pages.add(infoPage);
        pages.add(billPage);

        viewPager.setFocusable(true);
        viewPager.setAdapter(new OrderPagerAdapter(this));
        viewPager
                .setOnPageChangeListener(new OrderPageChangeListener(this));
        // Opens on the bill page, matching the initial currentTabId.
        viewPager.setCurrentItem(1);

        tabBgA = findViewById(R.id.tabbga);
        tabBgB = findViewById(R.id.tabbgb);
        tabBgC = findViewById(R.id.tabbgc);
        findViewById(R.id.taba).setClickable(true);
        findViewById(R.id.tabb).setClickable(true);
        findViewById(R.id.tabc).setClickable(true);
        findViewById(R.id.taba).setOnClickListener(this);
        findViewById(R.id.tabb).setOnClickListener(this);
        findViewById(R.id.tabc).setOnClickListener(this);

        // The page views must be found before showOrderInfo and showBillInfo fill them below.
        initInfoPage();

        initBillPage();

        initRoutePage();


        showOrderInfo(order);
        showBillInfo(order);
    }

    @Override
    protected void onDestroy() {
        // Cancels any request sent with this screen's tag, such as the one from queryOrder.
        ApiRequest.cancelRequest(TAG);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed unless the screen was opened from the user route list, so that
        // flow leaves through onOK instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && !fromUserRoute) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onOK(View view) {
        // Returns to the existing HomeActivity, finishing the activities above it, then finishes
        // this screen as well.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void onOpinion(View view) {
        Intent intent = new Intent();
        intent.setClass(this, OpinionActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.left_enter, 0);
    }

}
