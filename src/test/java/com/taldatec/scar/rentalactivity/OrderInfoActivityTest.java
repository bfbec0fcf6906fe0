/*
 * Checks the trip record screen. Started with the order as it stood at unlock, it must reload the
 * order until the returned state shows. Its tab, back key, opinion and OK buttons are then
 * exercised. A second test starts it with no order.
 */
package com.taldatec.scar.rentalactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.taldatec.scar.HomeActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.OrderInfo;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoActivityTest {

	/** Job 9: started with an order as it was at unlock, the record reloads it (/order/query) on the page change. */
	@Test
	public void tripRecordReloadsTheOrder() throws Exception {
		Rental.newUser();
		// The intent from opening the car carries the order as it was before pickup and return; it
		// is kept aside so the record starts with outdated data.
		Intent check = Rental.rent(Rental.freeCar(1, 2, 3, 4));
		OrderInfo unlocked = (OrderInfo) check.getSerializableExtra("extra_car");
		Rental.giveBack(Rental.pickUp(check));
		OrderInfoActivity record = Robolectric.buildActivity(OrderInfoActivity.class,
				new Intent().putExtra("extra_car", unlocked)).setup().get();
		// Status 3 and a non-empty return time only appear once the record has replaced that old
		// order with the backend's.
		TestSupport.idleUntil(() -> record.order.status == 3);
		assertTrue(record.order.returnCarTime.length() > 0);
		assertEquals(record.order.no, ((TextView) record.pages.get(0).findViewById(R.id.car_num)).getText().toString());

		record.findViewById(R.id.taba).performClick();
		// The back key must be reported as handled, not left to the default handling.
		assertTrue(record.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		record.onOpinion(null);
		assertEquals(OpinionActivity.class.getName(), Rental.next(record).getComponent().getClassName());
		// OK starts the home screen and finishes the record.
		record.onOK(null);
		assertEquals(HomeActivity.class.getName(), Rental.next(record).getComponent().getClassName());
		assertTrue(record.isFinishing());
	}

	/** Started without the order, the record closes instead of crashing. */
	@Test
	public void withoutTheOrderTheRecordCloses() {
		Rental.newUser();
		OrderInfoActivity record = Robolectric.buildActivity(OrderInfoActivity.class).create().destroy().get();
		assertTrue(record.isFinishing());
	}
}
