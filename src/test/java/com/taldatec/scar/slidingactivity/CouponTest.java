/*
 * Tests the pocket screens' coupon features, each with its own fixed phone number, using Flow to
 * open screens and follow clicks. One test redeems a code and follows its result button to the
 * coupon list. The other shows the usable coupons, switches to outdated ones and the empty view,
 * and returns to the usable list on back.
 */
package com.taldatec.scar.slidingactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.scar.R;
import com.taldatec.scar.TestSupport;

import model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	@Test
	public void redeemingACodeBindsItAndShowsTheResult() {
		// The coupon count below assumes this user starts with only the two coupons a new user
		// gets.
		User user = TestSupport.login("13900000706");
		SlidingPocketActivity pocket = Flow.open(SlidingPocketActivity.class);
		Flow.click(pocket, R.id.btn_perferential_exchange);
		SlidingPreferentialActivity redeem = Flow.next(pocket, SlidingPreferentialActivity.class);
		View submit = redeem.findViewById(R.id.couponCodeBTN);
		// Submit stays unclickable until the code field has text; the code is entered in lower
		// case.
		assertFalse(submit.isClickable());
		((EditText) redeem.findViewById(R.id.couponCode)).setText("scar2016");
		assertTrue(submit.isClickable());

		Flow.click(redeem, R.id.couponCodeBTN);
		View result = redeem.findViewById(R.id.couponCodeResultlayout);
		// The result panel shows only after the reply, and must carry the couponcode_result1
		// message.
		TestSupport.idleUntil(() -> result.getVisibility() == View.VISIBLE);
		assertEquals(redeem.getString(R.string.couponcode_result1), ((TextView) redeem.findViewById(R.id.couponcodeMsg)).getText().toString());
		// the code's coupon joins the two every new user gets
		assertEquals(3, TestSupport.call("/coupons/query", "userId", user.userId, "status", "0").optJSONArray("CouponInfoList").length());

		// the seed's code puts a ride coupon into the list (class 1): a logged-in user goes straight to it
		Flow.click(redeem, R.id.result_btn);
		// Read straight from the shadow: the result button starts the coupon list at once and
		// finishes the redeem screen.
		Intent next = shadowOf(redeem).getNextStartedActivity();
		assertEquals(SlidingCouponActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(redeem.isFinishing());
	}

	@Test
	public void couponsListUsableThenOutdatedWithTheEmptyView() {
		TestSupport.login("13900000707");
		SlidingPocketActivity pocket = Flow.open(SlidingPocketActivity.class);
		Flow.click(pocket, R.id.btn_coupon);
		SlidingCouponActivity coupons = Flow.next(pocket, SlidingCouponActivity.class);
		// A user without a redeemed code has two usable coupons; the outdated footer's row shows
		// under them and the empty view stays hidden.
		TestSupport.idleUntil(() -> coupons.couponAdapter.getCount() == 2);
		View empty = coupons.findViewById(R.id.empty_view);
		View footer = coupons.findViewById(R.id.show_outdate_list_another);
		assertEquals(View.VISIBLE, ((View) footer.getParent()).getVisibility());
		assertEquals(View.GONE, empty.getVisibility());

		// The footer switches to outdated coupons, of which this user has none, so the empty view
		// shows and the footer row is hidden.
		footer.performClick();
		TestSupport.idleUntil(() -> coupons.couponAdapter.getCount() == 0);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, coupons.findViewById(R.id.show_outdate_list).getVisibility());

		// Back while outdated coupons are listed must go back to the usable list rather than close
		// the screen.
		coupons.onBackPressed();
		assertEquals(2, coupons.couponAdapter.getCount());
		assertFalse(coupons.isFinishing());
	}
}
