/*
 * Drives the home screen's dialogs with the app running under Robolectric. The first test checks
 * that the promotion dialog's title matches the loaded banner. It then checks that the price-rules
 * dialog, opened from the map container, leads to the web page. It also relies on the banner being
 * remembered within the run, so a second home screen offers no dialog. The second test rents a car
 * and returns it through the backend before home starts, so an order is left waiting for payment
 * and the unpaid-order dialog leads to the pay screen for that order.
 */
package com.taldatec.scar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.taldatec.scar.rentalactivity.PayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import model.OrderInfo;

/** Job 8: the promotion shown once, the price rules, the unpaid-order dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeDialogsTest {

	@Test
	public void promotionShowsOnceAndPriceRulesLeadToThePricePage() {
		HomeActivity home = AppStart.home();
		// mainDialog is only set once the promotion data has arrived, so the looper is idled until
		// the dialog both exists and shows.
		TestSupport.idleUntil(() -> home.mainDialog != null && home.mainDialog.isShowing());
		assertEquals(home.adInfo.bannerName, ((TextView) home.mainDialog.findViewById(R.id.tital)).getText().toString());
		home.mainDialog.findViewById(R.id.cancel).performClick();

		AppStart.tap(home.findViewById(R.id.containerMap), home.getString(R.string.home_rules));
		// The rules dialog is held in the same mainDialog field, which is already set, so only
		// isShowing is waited on.
		TestSupport.idleUntil(() -> home.mainDialog.isShowing());
		// The rules dialog has a different layout from the promotion, which is why its title is
		// read from R.id.title and not R.id.tital.
		assertEquals("X60", ((TextView) home.mainDialog.findViewById(R.id.title)).getText().toString());
		TextView info = (TextView) home.mainDialog.findViewById(R.id.info);
		assertEquals("15.0 yuan per 30 min, 180.0 yuan per day", info.getText().toString());
		home.mainDialog.findViewById(R.id.see).performClick();
		Intent page = AppStart.next();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(R.string.web_title_4, page.getIntExtra("extra_web_title", 0));

		// the same banner does not pop up again
		HomeActivity again = AppStart.home();
		// Waiting on adInfo rather than on the dialog: once the promotion data is in, a still-null
		// mainDialog shows the banner was not offered again.
		TestSupport.idleUntil(() -> again.adInfo != null);
		assertNull(again.mainDialog);
	}

	@Test
	public void unpaidOrderDialogGoesToPay() throws Exception {
		TestSupport.login("13950000008");
		JSONObject order = AppStart.rent();
		// The car is returned through /car/returns without a payment, so the home screen started
		// next finds an unpaid order.
		TestSupport.call("/car/returns", "orderNo", order.getString("orderNo"), "carId", order.getString("carId"));
		HomeActivity home = AppStart.home();
		AppStart.until(() -> home.notPayDialog != null && home.notPayDialog.isShowing());
		home.notPayDialog.findViewById(R.id.go_to_pay).performClick();
		Intent pay = AppStart.next();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(order.getString("orderNo"), ((OrderInfo) pay.getSerializableExtra("extra_car")).orderNo);
	}
}
