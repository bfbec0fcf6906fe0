/*
 * Runs a whole ride up to the payment detail, then checks what the detail screen shows and where
 * its links lead; a second test starts it without an order. The user binds the SCAR2016 code,
 * rents and picks up a car of type 1 or 2, and is taken to the pay screen by returning it. After
 * paying, the intent the pay screen starts is the one that opens OrderDetailActivity.
 */
package com.taldatec.scar.rentalactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taldatec.scar.HomeActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.TestSupport;
import com.taldatec.scar.WebActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.OrderInfo;
import model.User;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

	/** Job 8: a ride the coupon covers is paid from the balance; the detail shows coupon, way and rest. */
	@Test
	public void detailOfARidePaidByCouponAndBalance() throws Exception {
		User user = Rental.newUser();
		// Binding the code before renting gives the user the coupon worth 20 that the pay screen
		// is expected to select.
		TestSupport.call("/couponcode/binding", "code", "SCAR2016", "userId", user.userId);
		OrderInfo order = Rental.pickUp(Rental.rent(Rental.freeCar(1, 2)));
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, Rental.giveBack(order)).setup().get();
		// Coupons and wallet arrive asynchronously; the test waits for both before paying, so the
		// pay-with-coupon path is the one taken.
		TestSupport.idleUntil(() -> pay.selectedCoupon != null && pay.wallet != null);
		assertEquals(20.0, pay.selectedCoupon.money, 0);
		pay.payButton.performClick();
		// Waits for payStatus to reach 2, then idles two seconds so the pay screen gets to start
		// its next screen.
		TestSupport.idleUntil(() -> pay.payStatus == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, Rental.next(pay)).setup().get();
		assertEquals("-20.00 yuan", text(detail, R.id.coupon_money));
		assertEquals("Balance", text(detail, R.id.payment));
		// The pay-way row must stay hidden for this ride.
		assertEquals(View.GONE, detail.findViewById(R.id.paywaylayout).getVisibility());
		detail.findViewById(R.id.price_rule).performClick();
		Intent rules = Rental.next(detail);
		assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
		// The price rules open the web screen with the web_title_4 resource as an int extra; the
		// default of 0 makes a missing extra fail the check.
		assertEquals(R.string.web_title_4, rules.getIntExtra("extra_web_title", 0));
		detail.findViewById(R.id.back_btn).performClick();
		assertEquals(HomeActivity.class.getName(), Rental.next(detail).getComponent().getClassName());
	}

	/**
	 * Returns the text of the TextView with that id; an id missing from the layout fails with a
	 * NullPointerException.
	 */
	private static String text(OrderDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Started without the order, the detail closes instead of crashing. */
	@Test
	public void withoutTheOrderTheDetailCloses() {
		// Created with no order extra and destroyed: the screen must finish rather than throw.
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class).create().destroy().get();
		assertTrue(detail.isFinishing());
	}
}
