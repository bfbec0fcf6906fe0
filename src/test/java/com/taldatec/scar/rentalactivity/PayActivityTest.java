package com.taldatec.scar.rentalactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.taldatec.scar.HomeActivity;
import com.taldatec.scar.TestSupport;
import com.taldatec.scar.wxapi.WXPayEntryActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import model.OrderInfo;
import model.User;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	/**
	 * Job 7: the best cash coupon is picked; Alipay hands the reply to the outside pay screen. Its
	 * stand-in's "fail" leaves the order unpaid (fail dialog, home); paid from home's unpaid order, it
	 * ends in the payment detail.
	 */
	@Test
	public void payWithACouponAndAlipay() throws Exception {
		User user = Rental.newUser();
		OrderInfo order = Rental.pickUp(Rental.rent(Rental.freeCar(3, 4)));
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, Rental.giveBack(order)).setup().get();
		Intent sdk = payByAlipay(pay);
		assertEquals(10.0, pay.selectedCoupon.money, 0);
		assertEquals(pay.getPackageName() + ".wxapi.WXPayEntryActivity", sdk.getComponent().getClassName());

		// the outside pay screen's stand-in takes no payment
		Activity billing = Robolectric.buildActivity(WXPayEntryActivity.class, sdk).setup().get();
		assertTrue(billing.isFinishing());
		shadowOf(pay).receiveResult(sdk, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
		Dialog fail = ShadowDialog.getLatestDialog();
		assertTrue(fail.isShowing());
		fail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(fail.isShowing());
		assertEquals(HomeActivity.class.getName(), Rental.next(pay).getComponent().getClassName());
		assertEquals(3, user.unpaidOrder.status);

		pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("extra_car", user.unpaidOrder)).setup().get();
		sdk = payByAlipay(pay);
		TestSupport.backend().markPaid(order.orderNo);
		shadowOf(pay).receiveResult(sdk, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent detail = Rental.next(pay);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getBooleanExtra("extra_back_home", false));
		assertEquals(2, TestSupport.call("/order/query", "userId", user.userId, "orderNo", order.orderNo)
				.getJSONArray("orderList").getJSONObject(0).getInt("status"));
	}

	/** Waits for the wallet and coupons, picks Alipay (the first row under the header) and pays. */
	private static Intent payByAlipay(PayActivity pay) {
		TestSupport.idleUntil(() -> pay.selectedCoupon != null && pay.wallet != null);
		pay.onItemClick(null, null, 1, 0);
		pay.payButton.performClick();
		return Rental.next(pay);
	}

	/** Started without the order, the pay screen closes instead of crashing. */
	@Test
	public void withoutTheOrderThePayScreenCloses() {
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).create().destroy().get();
		assertTrue(pay.isFinishing());
	}

	/** With coupons of another type only, none is picked, and the coupon list still opens. */
	@Test
	public void couponsOfAnotherTypeOnlyStillOpenTheList() throws Exception {
		Rental.newUser();
		OrderInfo order = new OrderInfo();
		order.totalMoney = 30;
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("extra_car", order)).setup().get();
		TestSupport.idleUntil(() -> pay.coupons != null);
		new CouponListCallback(pay).onData(new JSONObject("{\"SystemCurrentTime\":\"2016-01-01 10:00:00\","
				+ "\"CouponInfoList\":[{\"id\":\"1\",\"money\":10,\"type\":1,\"lasts\":\"2099-01-01\"}]}"));
		assertNull(pay.selectedCoupon);
		pay.onCoupons(null);
		assertTrue(pay.couponDialog.isShowing());
	}

	/** Pay tapped with an amount due before the wallet has come: it goes to the first pay app. */
	@Test
	public void payBeforeTheWalletHasComeUsesThePayApp() throws Exception {
		Rental.newUser();
		OrderInfo order = Rental.pickUp(Rental.rent(Rental.freeCar(1, 2, 3, 4)));
		// created only: the wallet's reply waits on the main looper
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, Rental.giveBack(order)).create().get();
		pay.payButton.performClick();
		assertEquals("alipay", pay.payChannel);
		assertEquals(pay.getPackageName() + ".wxapi.WXPayEntryActivity", Rental.next(pay).getComponent().getClassName());
	}
}
