/*
 * Tests the car-check screen that opens after renting. Back is consumed without finishing the
 * screen, and marking a fault hides car_ok. onOK sends the check, finishes the screen, clears the
 * user's current order and leaves the backend order at status 1. Change car opens the return
 * screen flagged with extra_car_change, where the coupons are hidden. A screen started without an
 * order finishes itself. Each test that rents releases the car through Rental.release at the end.
 */
package com.taldatec.scar.rentalactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.taldatec.scar.R;
import com.taldatec.scar.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.OrderInfo;
import model.User;

@RunWith(RobolectricTestRunner.class)
public class CarCheckActivityTest {

	/** Job 4: Back is blocked; the marks go to /car/check; OK drops the local order and the order is in use. */
	@Test
	public void okSendsTheCheckAndDropsTheLocalOrder() throws Exception {
		User user = Rental.newUser();
		Intent intent = Rental.rent(Rental.freeCar(1, 2, 3, 4));
		OrderInfo order = (OrderInfo) intent.getSerializableExtra("extra_car");
		CarCheckActivity check = Robolectric.buildActivity(CarCheckActivity.class, intent).setup().get();
		// onKeyDown returning true means Back was consumed, so the screen must stay open.
		assertTrue(check.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(check.isFinishing());
		check.findViewById(R.id.check_btn_in_wrong).performClick();
		// Tapping check_btn_in_wrong marks a fault, which must hide the car_ok view.
		assertEquals(View.GONE, check.findViewById(R.id.car_ok).getVisibility());

		check.onOK(null);
		// The screen finishes only once the reply is in, so the looper is idled until it does.
		TestSupport.idleUntil(check::isFinishing);
		// The local order is dropped even though the backend order stays in use at status 1.
		assertNull(user.currentOrder);
		assertEquals(1, TestSupport.call("/order/query", "userId", user.userId, "orderNo", order.orderNo)
				.getJSONArray("orderList").getJSONObject(0).getInt("status"));
		Rental.release(order);
	}

	/** Change car leads to the return screen, without its coupons. */
	@Test
	public void changeCarLeadsToTheReturnWithoutCoupons() {
		Rental.newUser();
		Intent intent = Rental.rent(Rental.freeCar(1, 2, 3, 4));
		CarCheckActivity check = Robolectric.buildActivity(CarCheckActivity.class, intent).setup().get();
		check.onChangeCar(null);
		Intent back = Rental.next(check);
		assertTrue(back.getBooleanExtra("extra_car_change", false));
		BackCarActivity backCar = Robolectric.buildActivity(BackCarActivity.class, back).setup().get();
		// A change of car returns without coupons, so their layout is gone.
		assertEquals(View.GONE, backCar.findViewById(R.id.couponsLayout).getVisibility());
		Rental.release((OrderInfo) back.getSerializableExtra("extra_car"));
	}

	/** Started without the order, the screen closes instead of crashing. */
	@Test
	public void withoutTheOrderTheScreenCloses() {
		// Built with no intent extras, created and then destroyed; the screen must have called
		// finish instead of crashing on the missing order.
		CarCheckActivity check = Robolectric.buildActivity(CarCheckActivity.class).create().destroy().get();
		assertTrue(check.isFinishing());
	}
}
