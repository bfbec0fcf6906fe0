/*
 * Runs the payment screen for a finished rental order passed in the "extra_car" intent extra. It
 * shows the cost breakdown and splits the bill between the user's wallet balance, an optional
 * coupon and an external pay method. initViews builds the header views, then loadData fills them,
 * wires the list adapter, fires the account and coupon queries and calls selectCoupon to compute
 * the split. onClick chooses a channel and calls submitPay. onActivityResult takes the external
 * payment result, shows a success or failure dialog and moves payStatus. payStatus decides whether
 * the back key returns to HomeActivity.
 */
package com.taldatec.scar.rentalactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.HomeActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import adapter.BankCardAdapter;
import adapter.SelectCouponAdapter;
import model.AccountWallet;
import model.BankAccount;
import model.Coupon;
import model.OrderInfo;
import network2.ApiRequest;
import app.utils.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself the click listener for the back and pay buttons and the item listener for
 * the pay-method list.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = PayActivity.class.getSimpleName();

    private TextView totalCostView;
    private TextView milesView;
    private TextView milesCostView; //里程费
    private TextView timesView;
    private TextView timesCostView;//基本费
    private TextView couponLabelView;//优惠券
    private TextView couponMoneyView;//优惠券金额
    private TextView restMoneyInfoView;//剩余金额
    private TextView restMoneyView;
    private TextView otherPayView;//其他支付方式
    TextView payButton;

    private ListView bankList;
    View couponButton;
    private View headerView;

    Dialog couponDialog;
    private BankCardAdapter payAdapter;
    SelectCouponAdapter couponAdapter;
    Context context;//上下文

    OrderInfo carOrder = null;//取车订单
    List<Coupon> coupons = null;//优惠券
    Coupon selectedCoupon;//选中的优惠券
    String systemTime;//服务器当前时间
    AccountWallet wallet;//充值和支付方式
    int selectedCouponIndex = -1;//选中的优惠券序号
	/**
	 * Holds the wallet accounts first, followed by the two synthetic Alipay and WeChat entries
	 * added in showPayMethods; onClick relies on that order.
	 */
	ArrayList payItems = new ArrayList();//充值和支付的条目
    /**
     * Index into payItems; it equals the list position minus one, because the list's header
     * occupies position 0.
     */
    private int selectedPayIndex=0;//选中的充值和支付的条目

    //支付状态，0初始状态，1支付中，2支付成功，3支付失败
    int payStatus = 0;
    /**
     * Set in onClick when paying, and read back in onActivityResult to notify the server and to
     * choose the install hint.
     */
    String payChannel = "";

    Dialog paySuccessDialog;
    Dialog payFailDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        findViewById(R.id.back_btn).setVisibility(View.GONE);//禁止返回键
        // Without an order there is nothing to pay, so the activity closes before any view that
        // reads carOrder is touched.
        carOrder = (OrderInfo) getIntent().getSerializableExtra("extra_car");//接收订单
        if(carOrder == null){
            finish();
            return;
        }

        context = this;

        // initViews must run first, because loadData writes into the header views it creates and
        // attaches that header to bankList.
        initViews();

        loadData();
    }
    private void loadData() {
        totalCostView.setText(context.getString(R.string.cost, carOrder.totalMoney));
        milesView.setText(context.getString(R.string.mile_cost, carOrder.mileage));
        milesCostView.setText(context.getString(R.string.cost, carOrder.totalMilesMoney));
        timesView.setText(formatCostTime(carOrder.getDurationMinutes()));
        timesCostView.setText(context.getString(R.string.cost, carOrder.totalIntervalsMoney));
        restMoneyInfoView.setText(context.getString(R.string.rest_money_info, SCarApplication.getInstance().getCurrentUser().account));

        couponAdapter = new SelectCouponAdapter(PayActivity.this);
        payAdapter = new BankCardAdapter(context);
        payAdapter.setModeQuietly(BankCardAdapter.MODE_SELECT);
        // The header is added before setAdapter, so cost rows scroll with the card list and take
        // list position 0.
        bankList.addHeaderView(headerView);
        bankList.setAdapter(payAdapter);
        bankList.setOnItemClickListener(this);
        queryAccount();//查询用户钱包
        // coupons is filled only by the coupon query callback, so this pick applies only if that
        // list is already set; selectCoupon(-1) still lays out the no-coupon split.
        int bestIdx = -1;
        if(null != coupons && coupons.size() > 0){
            bestIdx = findBestCoupon(coupons, carOrder.totalMoney);//寻找最适合的使用优惠券
        }
        if(bestIdx >= 0){//当找到优惠券合适支持使用的优惠券，默认使用
            selectedCoupon = coupons.get(bestIdx);
        }
        selectCoupon(bestIdx);//切换优惠券
        queryCoupons(SCarApplication.getInstance().getCurrentUser().userId);//查询用户优惠券
        
    }

	/**
     * 切换优惠券；idx<0，不使用优惠券
     * @param idx
     */
    void selectCoupon(int idx){
        selectedCouponIndex = idx;
        double cost4Calc = carOrder.totalMoney;
        if(idx < 0){//没优惠券
            restMoneyView.setText(context.getString(R.string.rest_money,
            		SCarApplication.getInstance().getCurrentUser().account >= carOrder.totalMoney?carOrder.totalMoney: SCarApplication.getInstance().getCurrentUser().account));
            couponLabelView.setText("优惠券");
            couponMoneyView.setText("");
            if(cost4Calc - SCarApplication.getInstance().getCurrentUser().account <= 0) {
                restMoneyView.setText(context.getString(R.string.rest_money, carOrder.totalMoney));
                carOrder.accountMoney = ""+carOrder.totalMoney;
                otherPayView.setText(getString(R.string.cost, 0.0f));
                clearPayMethods();//清除支付方式
                findViewById(R.id.paytitlelayout).setVisibility(View.GONE);
            } else {
                restMoneyView.setText(context.getString(R.string.rest_money, SCarApplication.getInstance().getCurrentUser().account));
                carOrder.accountMoney = ""+SCarApplication.getInstance().getCurrentUser().account;
                otherPayView.setText(getString(R.string.cost, carOrder.totalMoney-SCarApplication.getInstance().getCurrentUser().account));
                showPayMethods();
                findViewById(R.id.paytitlelayout).setVisibility(View.VISIBLE);
                payAdapter.setCheckedIndex(0);
            }
        } else{
            Coupon coupon = coupons.get(idx);
            // A coupon whose type is not 0 is rejected with a toast, and the bill is computed
            // exactly as in the no-coupon branch.
            if(coupon.type != 0){//如果优惠券的类型不是0，则不支持该优惠券
                Toast.makeText(this, "目前版本不支持该优惠券", Toast.LENGTH_LONG).show();
                couponLabelView.setText("优惠券");
                couponMoneyView.setText("");
                if(cost4Calc - SCarApplication.getInstance().getCurrentUser().account <= 0) {
                    restMoneyView.setText(context.getString(R.string.rest_money, carOrder.totalMoney));
                    carOrder.accountMoney = ""+carOrder.totalMoney;
                    otherPayView.setText(getString(R.string.cost, 0.0f));
                    clearPayMethods();
                    findViewById(R.id.paytitlelayout).setVisibility(View.GONE);
                } else {
                    restMoneyView.setText(context.getString(R.string.rest_money, SCarApplication.getInstance().getCurrentUser().account));
                    carOrder.accountMoney = ""+SCarApplication.getInstance().getCurrentUser().account;
                    otherPayView.setText(getString(R.string.cost, carOrder.totalMoney-SCarApplication.getInstance().getCurrentUser().account));
                    showPayMethods();
                    findViewById(R.id.paytitlelayout).setVisibility(View.VISIBLE);
                    selectedPayIndex = 0;
                    payAdapter.setCheckedIndex(0);
                }
            }else{//选中的优惠券支持
                couponLabelView.setText(context.getString(R.string.coupon_money_label, carOrder.couponsMoney));
                couponMoneyView.setText(context.getString(R.string.cost, 0-carOrder.couponsMoney));
                // The coupon amount is floored so the due sum never goes below zero. For example,
                // total 15 with a 20 coupon gives 0, so the account covers it all.
                double finalMoney = carOrder.totalMoney - coupon.money <= 0?0:carOrder.totalMoney - coupon.money;
                restMoneyView.setText(context.getString(R.string.rest_money,SCarApplication.getInstance().getCurrentUser().account >= finalMoney
                                ? finalMoney
                                : SCarApplication.getInstance().getCurrentUser().account));
                if(finalMoney - SCarApplication.getInstance().getCurrentUser().account <= 0) {
                    restMoneyView.setText(context.getString(R.string.rest_money, finalMoney));
                    carOrder.accountMoney = ""+finalMoney;
                    otherPayView.setText(getString(R.string.cost, 0.0f));
                    clearPayMethods();
                    findViewById(R.id.paytitlelayout).setVisibility(View.GONE);
                } else {
                    restMoneyView.setText(context.getString(R.string.rest_money, SCarApplication.getInstance().getCurrentUser().account));
                    carOrder.accountMoney = ""+SCarApplication.getInstance().getCurrentUser().account;
                    otherPayView.setText(getString(R.string.cost, finalMoney - SCarApplication.getInstance().getCurrentUser().account));
                    showPayMethods();
                    findViewById(R.id.paytitlelayout).setVisibility(View.VISIBLE);
                    selectedPayIndex = 0;
                    payAdapter.setCheckedIndex(0);
                }
            }
        }
    }

    /**
     * Among type-0 coupons, picks the one with the largest money, because the smallest gap
     * payTotal - money wins. Ties go to the later index. Example: total 50 with [type0 10, type1
     * 30, type0 20, type0 20] returns 3. Returns -1 for a null or empty list or when no type-0
     * coupon qualifies.
     */
    int findBestCoupon(List coupons, double payTotal){
        if(null == coupons || coupons.size() == 0){
            return -1;
        }

        double costGap = payTotal;
        int bestIndex = -1;
        double bestMoney = 0;
        for(int i = 0; i < coupons.size(); i++){
            Coupon coupon = (Coupon)coupons.get(i);
            if(coupon.type == 0) {
                double cost4Gap = payTotal - coupon.money;
                if (costGap > cost4Gap) {
                    costGap = cost4Gap;
                    bestIndex = i;
                    bestMoney = coupon.money;
                } else if (costGap == cost4Gap) {
                    if (bestMoney >= coupon.money) {
                        bestIndex = i;
                    }
                }
            }
        }
        return bestIndex;
    }

    /**
     * Splits minutes into days, hours and minutes and picks the shortest matching string. Example:
     * 1565 gives 1 day, 2 hours, 5 minutes; 45 uses only the minute format.
     */
    private String formatCostTime(long durationMins){
        int day = (int)(durationMins / (24 * 60));
        int hour = (int)(durationMins % (24 * 60) / 60);
        long min = durationMins % 60;
        if(day > 0){
            return context.getString(R.string.time_cost_day, day, hour, min);
        } else if(hour > 0){
            return context.getString(R.string.time_cost_hour, hour, min);
        }
        return context.getString(R.string.time_cost_mininte, min);
    }

    /**
     * 查询用户优惠券
     * @param userId
     */
    private void queryCoupons(String userId){
        Map params = new HashMap();
        params.put("userId", userId);
        params.put("status", "0");//查询用户优惠券

        ApiRequest.postJson("/coupons/query", params, new CouponListCallback(this), TAG);
    }

    /**
     * Tells the server which channel completed the order after the external payment reports
     * success; the reply is ignored through EmptyCallback.
     */
    void notifyOrderStatus(String orderNo, String payChannel){
        Map params = new HashMap();
        params.put("orderNo", orderNo);
        params.put("channel", payChannel);

        ApiRequest.postJson("/order/notifyUpdateStatus", params, new EmptyCallback(this));
    }

    //提交支付
    private void submitPay(String orderNo, String couponId, String payAccountId, String payChannel){
        LoadingDialogUtils.showCancelableLoadingDialog(this, "", "", false);
        Map params = new HashMap();
        params.put("orderNo", orderNo);
        if(null != couponId && couponId.length() > 0){
            params.put("couponsId", couponId);
        }
        if(null != payAccountId && payAccountId.length() > 0){
            params.put("payAccountId", payAccountId);
        }
        if(null != payChannel && payChannel.length() > 0){
            params.put("channel", payChannel);
        }
        ApiRequest.postJson("/order/pay", params, new PaymentCallback(this), TAG, true);
    }

    private void initViews(){
        ((TextView)findViewById(R.id.back_btn)).setText(R.string.pay_title);
        ((TextView)findViewById(R.id.title)).setText(R.string.pay_title);
        findViewById(R.id.back_btn).setVisibility(View.GONE);//禁止返回键
        findViewById(R.id.back_btn).setOnClickListener(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent; the list attaches it later in loadData.
        headerView = inflater.inflate(R.layout.activity_pay_header, null);

        totalCostView = (TextView)headerView.findViewById(R.id.total_cost);//费用
        milesView = (TextView)headerView.findViewById(R.id.miles);
        milesCostView = (TextView)headerView.findViewById(R.id.miles_cost);
        timesView = (TextView)headerView.findViewById(R.id.times);
        timesCostView = (TextView)headerView.findViewById(R.id.times_cost);
        couponButton = headerView.findViewById(R.id.coupon_btn);
        couponLabelView = (TextView)headerView.findViewById(R.id.coupon_label);//优惠券
        couponMoneyView = (TextView)headerView.findViewById(R.id.coupon_money);
        restMoneyInfoView = (TextView)headerView.findViewById(R.id.rest_moneyinfo);//剩余金额
        restMoneyView = (TextView)headerView.findViewById(R.id.rest_money);
        otherPayView=(TextView)headerView.findViewById(R.id.otherpay);
        bankList = (ListView)findViewById(R.id.bank_list);
        payButton = (TextView)findViewById(R.id.pay_btn);//我要支付
        payButton.setOnClickListener(this);
    }

    /**
     * Handles the result of the external payment screen, which uses request code 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The pay button's listener is removed in onClick to block double submits, so it is
    	// restored here for any returning result.
    	payButton.setOnClickListener(this);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            LoadingDialogUtils.dismissLoadingDialog();
            String result = data.getExtras()
                    .getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
            Log.e("", "errorMsg:" + errorMsg);
            Log.e("", "extraMsg:" + extraMsg);
            if (result.equals("success")) {//支付成功
            	// The pending order is cleared locally before the server is told, so the user
            	// object no longer reports it as unpaid.
            	SCarApplication.getInstance().getCurrentUser().unpaidOrder = null;
                notifyOrderStatus(carOrder.orderNo, payChannel);
                showPaySuccessDialog();//显示成功信息
            	payStatus = 2;// 支付成功
            } else if (result.equals("fail")) {//支付失败
                // On failure or cancel the user is re-queried, because the wallet balance may have
                // changed.
                refreshUser();
                showPayFailDialog();//显示失败信息
                payStatus = 3;// 支付失败
            } else if (result.equals("cancel")) {//取消支付
                refreshUser();
                showPayFailDialog();//显示失败信息
                payStatus = 3;// 支付失败
            } else if(result.equals("invalid")){//如果选择的支付方式无效，提示错误信息
                refreshUser();
                if (payChannel.equals("alipay")) {
                    Toast.makeText(this, "请安装支付包客户端", Toast.LENGTH_LONG).show();
                }else if(payChannel.equals("wx")){
                    Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_LONG).show();
                }
                // For an invalid channel the state goes back to 0 rather than 3, so the user can
                // pick again and back still goes home.
                payStatus = 0;
            }
        }
    }
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.pay_btn:
            // The amount still due is total minus balance minus the coupon money, where a null
            // coupon or negative type counts as 0. Example: total 50, balance 30 and a 10 coupon
            // leave 10, which needs a pay method.
            if(selectedPayIndex < 0 && (carOrder.totalMoney - SCarApplication.getInstance().getCurrentUser().account
                    - (selectedCoupon==null||selectedCoupon.type<0?0:selectedCoupon.money))>0){//如果没有选择选择支付方式，并且有剩余金额需要支付时，提示
                Toast.makeText(PayActivity.this, "请选择支付方式", Toast.LENGTH_LONG).show();
                break;
            }
            String couponId = selectedCoupon!=null&&selectedCoupon.type>=0?selectedCoupon.getId():"";
            String payAccountId = "";
            if(carOrder.totalMoney - SCarApplication.getInstance().getCurrentUser().account - (selectedCoupon==null||selectedCoupon.type<0?0:selectedCoupon.money) > 0){
                // Indexes below the wallet account count refer to saved cards, which pay by
                // "creditcard" with their id. Higher indexes are the synthetic entries, told apart
                // by bank code.
                if(wallet != null && wallet.getAccounts() != null && selectedPayIndex < wallet.getAccounts().size()){
                    payAccountId = ((BankAccount) wallet.getAccounts().get(selectedPayIndex)).id;
                    payChannel = "creditcard";
                    carOrder.accountType = ((BankAccount) wallet.getAccounts().get(selectedPayIndex)).accountType;
                }else{
                    BankAccount account = (BankAccount)payItems.get(selectedPayIndex);
                    if(account.getBankCode().equals("code_weixin")){
                        payChannel = "wx";
                    }else if(account.getBankCode().equals("code_zhifubao")){
                        payChannel = "alipay";
                    }else{
                        payChannel = "creditcard";
                    }
                    carOrder.accountType = account.accountType;
                }
            }else {
                payChannel = "account";
                carOrder.accountType = 3;
            }
            // The listener stays detached until onActivityResult restores it.
            payButton.setOnClickListener(null);
            submitPay(carOrder.orderNo, couponId, payAccountId, payChannel);
            payStatus = 1;
            break;
        default:
            break;
    }
		
	} 

    /**
     * If the coupon query has not produced a list yet, it is re-sent instead of opening an empty
     * dialog.
     */
    public void onCoupons(View v){
        if (null == coupons){//优惠券
            queryCoupons(SCarApplication.getInstance().getCurrentUser().userId);
        }else if(coupons.size() == 0){
            Toast.makeText(PayActivity.this, "您没有优惠券", Toast.LENGTH_LONG).show();
        }else {
            showCouponDialog();
        }
    }
    /**
     * Builds a new dialog on every call. The server time is passed as the base date, and the
     * current coupon id marks the preselected row.
     */
    private void showCouponDialog(){
        couponDialog = new Dialog(this, R.style.CustomDialogStyle);
        couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(this, R.layout.dialog_coupons, null);
        ListView listCoupons = (ListView)v.findViewById(R.id.list);
        couponAdapter.setCoupons(coupons);
        couponAdapter.setBaseDate(systemTime);
        couponAdapter.setSelectedId(selectedCoupon == null ? null : selectedCoupon.getId());
        listCoupons.setAdapter(couponAdapter);
        couponAdapter.setListener(new CouponItemListener(PayActivity.this));
        couponDialog.setContentView(v);
        couponDialog.show();
    }

    /**
     * Fetches the user's wallet; AccountQueryCallback handles the reply.
     */
    private void queryAccount(){
        Map params = new HashMap();
        params.put("userId", SCarApplication.getInstance().getCurrentUser().userId);
        ApiRequest.postJson("/account/query", params, new AccountQueryCallback(this));
    }

    /**
     * Hands the adapter a fresh empty list when no external payment is needed.
     */
    private void clearPayMethods(){
        if(null != payItems){
            payItems.clear();
            payItems = null;
        }
        payItems = new ArrayList();
		payAdapter.setCards(payItems);
		payAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds payItems as the wallet accounts plus Alipay (type 2) and WeChat (type 5) entries.
     * Their bank codes are the strings onClick matches to choose "alipay" or "wx".
     */
    private void showPayMethods(){
        if(null != payItems){
            payItems.clear();
            payItems = null;
        }
        payItems = new ArrayList();
        if(wallet!=null&&wallet.getAccounts() != null){
            payItems.addAll(wallet.getAccounts());
        }
        BankAccount bankAccount = new BankAccount();
        bankAccount.setAccountType(2);
        bankAccount.setAccountNum(context.getString(R.string.zhifubao));
        bankAccount.setMaskedNum(context.getString(R.string.zhifubao));
        bankAccount.setBankCode("code_zhifubao");
        BankAccount wechatAccount = new BankAccount();
        wechatAccount.setAccountType(5);
        wechatAccount.setAccountNum(context.getString(R.string.weixin));
        wechatAccount.setMaskedNum(context.getString(R.string.weixin));
        wechatAccount.setBankCode("code_weixin");
        payItems.add(bankAccount);
        payItems.add(wechatAccount);

        payAdapter.setCards(payItems);
        payAdapter.notifyDataSetChanged();
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the cost header, so it is ignored and other positions shift down by one to
		// match payItems.
		if(position !=0){
				payAdapter.setCheckedIndex(position-1);
				selectedPayIndex = position -1;
		}
		
	}
    /**
     * Builds the dialog only when none is showing, so repeated success results don't stack
     * dialogs. The dialog cannot be cancelled; message 0 is posted to the handler 2 seconds later.
     */
    final void showPaySuccessDialog() {
        if (null == paySuccessDialog || !paySuccessDialog.isShowing()) {
        	SCarApplication.getInstance().getCurrentUser().unpaidOrder = null;
            paySuccessDialog = new Dialog(context, R.style.CustomDialogStyle);
            paySuccessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            paySuccessDialog.getWindow().setWindowAnimations(
                    R.style.dialogWindowAnim);
            paySuccessDialog.setCancelable(false);
            paySuccessDialog.setContentView(R.layout.dialog_pay_succ);
            paySuccessDialog.getWindow().findViewById(R.id.image).setOnClickListener(new PayButtonClickListener(this));
            paySuccessDialog.show();

            handler.sendEmptyMessageDelayed(0, 2000);//延时2秒
        }
    }
    /**
     * Same guard as the success dialog. The button and the back key are handled by the listeners
     * attached here.
     */
    final void showPayFailDialog() {
        if (null == payFailDialog || !payFailDialog.isShowing()) {
            payFailDialog = new Dialog(context, R.style.CustomDialogStyle);
            payFailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            payFailDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            payFailDialog.setCancelable(false);
            payFailDialog.setContentView(R.layout.dialog_pay_fail);
            payFailDialog.getWindow().findViewById(R.id.btn).setOnClickListener(new DismissClickListener(this));
            payFailDialog.setOnKeyListener(new BackKeyListener(this));
            payFailDialog.show();
        }
    }
    Handler handler = new PayResultHandler(this);
    /**
     * Re-queries the user by phone; when no user is logged in, the request goes out with no
     * parameters.
     */
    private void refreshUser() {
        Map params = new HashMap();
        if(SCarApplication.getInstance().getCurrentUser() != null){
            params.put("phone", SCarApplication.getInstance().getCurrentUser().phone);
        }
        ApiRequest.postJson("/user/query", params, new UserInfoCallback(PayActivity.this));
    }

    /**
     * Back goes to HomeActivity, clearing the activities above it, only before paying or after a
     * failure. While paying or after success the event is passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 按返回键时，如果状态为0（初始状态）或者支付失败时，返回首页
            	if (payStatus == 0 || payStatus == 3) {
                    Intent intent=new Intent(getApplicationContext(),HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    result = true;
                }
                break;

            default:
                break;

        }

        return result || super.onKeyDown(keyCode, event);
    }
}
