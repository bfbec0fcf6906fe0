/*
 * Drives the pocket screen against the test backend. One test tops up a newly logged-in user,
 * waits for the coupon count and the balance to be filled in, then taps each entry row and checks
 * which screen that row starts. The other test checks that LoadingDialogUtils closes a loading
 * dialog that is still showing when a second one is shown.
 */
package com.taldatec.scar.slidingactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import android.widget.TextView;

import com.taldatec.scar.R;
import com.taldatec.scar.TestSupport;
import com.taldatec.scar.slidingactivity.payment.PaymentActivity;
import com.taldatec.scar.slidingactivity.payment.RemainderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.utils.LoadingDialogUtils;
import model.User;

@RunWith(RobolectricTestRunner.class)
public class PocketTest {

	@Test
	public void pocketShowsBalanceAndUsableCouponsAndLeadsOn() {
		User user = TestSupport.login("13900000703");
		// 12.5 is topped up so that the balance text can be matched as "12.50", the two-decimal
		// form the pocket shows.
		Flow.topUp(user.userId, "12.5");
		SlidingPocketActivity pocket = Flow.open(SlidingPocketActivity.class);
		TextView count = (TextView) pocket.findViewById(R.id.can_used_coupon);
		TestSupport.idleUntil(() -> count.getText().length() > 0);
		// the two coupons every new user gets
		assertEquals("2", count.getText().toString());
		TextView balance = (TextView) pocket.findViewById(R.id.remainder);
		TestSupport.idleUntil(() -> balance.getText().toString().contains("12.50"));

		Flow.click(pocket, R.id.remainder_view);
		// Flow.next reads the pocket's most recently started intent, so each click is checked
		// before the next click replaces that intent.
		Flow.next(pocket, RemainderActivity.class);
		Flow.click(pocket, R.id.btn_perferential_exchange);
		Flow.next(pocket, SlidingPreferentialActivity.class);
		Flow.click(pocket, R.id.btn_payment);
		Flow.next(pocket, PaymentActivity.class);
		Flow.click(pocket, R.id.btn_coupon);
		Flow.next(pocket, SlidingCouponActivity.class);
	}

	@Test
	public void aNewLoadingDialogClosesTheOneStillShowing() {
		TestSupport.login("13900001502");
		SlidingPocketActivity pocket = Flow.open(SlidingPocketActivity.class);
		// the balance's own dialog closes with its reply
		TestSupport.idleUntil(() -> !LoadingDialogUtils.progressDialog.isShowing());
		Dialog first = LoadingDialogUtils.showLoadingDialog(pocket, "", "");
		// Idling the main looper between the two calls lets any work that the first dialog posts
		// run before the second dialog is shown.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog second = LoadingDialogUtils.showLoadingDialog(pocket, "", "");
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		// LoadingDialogUtils keeps the dialog in a static field, so it is closed here to avoid
		// leaving a showing dialog for later tests.
		LoadingDialogUtils.dismissLoadingDialog();
	}
}
