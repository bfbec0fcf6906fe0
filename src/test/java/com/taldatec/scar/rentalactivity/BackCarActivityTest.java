/*
 * Runs the return flow for an order rented and picked up through the Rental helper. The first
 * onCoupons loads the coupons and shows their count, and the second opens a dialog listing them.
 * Help opens the web page. Scanning passes mode 1 and a chosen coupon to ScanningActivity. The
 * scan result then returns the car, opens the pay screen and sets the order to status 3, both on
 * the user and on the backend.
 */
package com.taldatec.scar.rentalactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.scar.R;
import com.taldatec.scar.TestSupport;
import com.taldatec.scar.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import model.Coupon;
import model.OrderInfo;
import model.User;

@RunWith(RobolectricTestRunner.class)
public class BackCarActivityTest {

	/** Job 6: coupons on the first tap, the dialog on the next; scanning the car returns it and leads to paying. */
	@Test
	public void returnTheCarWithACoupon() throws Exception {
		User user = Rental.newUser();
		OrderInfo order = Rental.pickUp(Rental.rent(Rental.freeCar(1, 2, 3, 4)));
		BackCarActivity back = Robolectric.buildActivity(BackCarActivity.class,
				new Intent().putExtra("extra_car", order)).setup().get();
		back.onCoupons(null);
		// The coupons arrive with the reply, so the looper is idled until the field is set before
		// the count is read.
		TestSupport.idleUntil(() -> back.coupons != null);
		assertEquals("2 coupons", ((TextView) back.findViewById(R.id.orderDiscountNumber)).getText().toString());
		back.onCoupons(null);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// The dialog list has one row more than the two coupons counted above.
		assertEquals(3, list.getAdapter().getCount());

		back.onHelp(null);
		assertEquals(WebActivity.class.getName(), Rental.next(back).getComponent().getClassName());
		back.onScanningCar(null);
		Intent scanIntent = Rental.next(back);
		assertEquals(1, scanIntent.getIntExtra("extra_scanning", 0));
		assertNotNull((Coupon) scanIntent.getSerializableExtra("extra_coupon"));
		ScanningActivity scan = Robolectric.buildActivity(ScanningActivity.class, scanIntent).setup().get();
		// handleResult is fed the text that a scan of this car would give: Rental.QR followed by
		// the car id.
		scan.handleResult(Rental.QR + order.carId);
		Intent pay = Rental.next(scan);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(3, user.currentOrder.status);
		// The backend's order query must agree with the local status of 3.
		assertEquals(3, TestSupport.call("/order/query", "userId", user.userId, "orderNo", order.orderNo)
				.getJSONArray("orderList").getJSONObject(0).getInt("status"));
	}
}
