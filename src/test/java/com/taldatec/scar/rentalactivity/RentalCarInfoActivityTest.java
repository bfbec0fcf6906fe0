/*
 * Checks the screen shown during a ride. After pickup, its /order/price reply fills the cost,
 * distance and time, and sets the current order's totalMoney. The second test hands
 * RentalCarInfoCallback a reply whose miles field is empty, and the order's cost must stay as it
 * was.
 */
package com.taldatec.scar.rentalactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.taldatec.scar.R;
import com.taldatec.scar.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.OrderInfo;
import model.User;

@RunWith(RobolectricTestRunner.class)
public class RentalCarInfoActivityTest {

	/** Job 5: on resume the screen asks /order/price and shows the cost so far, the distance and the time. */
	@Test
	public void showsThePriceSoFar() throws Exception {
		User user = Rental.newUser();
		OrderInfo order = Rental.pickUp(Rental.rent(Rental.freeCar(1, 2, 3, 4)));
		RentalCarInfoActivity info = Robolectric.buildActivity(RentalCarInfoActivity.class).setup().get();
		TextView cost = (TextView) info.findViewById(R.id.cost);
		// The price request runs on resume; an empty cost view means its reply has not arrived
		// yet.
		TestSupport.idleUntil(() -> cost.getText().length() > 0);

		// The test asks the same endpoint itself for the expected figure, which is shown with two
		// decimals, e.g. 12.5 becomes "12.50 yuan".
		double price = TestSupport.call("/order/price", "orderNo", order.orderNo).getDouble("price");
		assertTrue(price > 0);
		assertEquals(String.format("%.2f yuan", price), cost.getText().toString());
		assertEquals(price, user.currentOrder.totalMoney, 0.001);
		// Distance keeps one decimal, e.g. 3.04 is shown as "3.0 km".
		assertEquals(String.format("%.1f km", user.currentOrder.mileage), ((TextView) info.findViewById(R.id.mile)).getText().toString());
		assertTrue(((TextView) info.findViewById(R.id.time)).getText().toString().endsWith(" min"));
		Rental.release(order);
	}

	/** A reply with an empty distance leaves the order's cost as it was, without a crash. */
	@Test
	public void anEmptyDistanceKeepsTheCost() throws Exception {
		User user = Rental.newUser();
		OrderInfo order = Rental.pickUp(Rental.rent(Rental.freeCar(1, 2, 3, 4)));
		RentalCarInfoActivity info = Robolectric.buildActivity(RentalCarInfoActivity.class).setup().get();
		TestSupport.idleUntil(() -> ((TextView) info.findViewById(R.id.cost)).getText().length() > 0);
		double cost = user.currentOrder.totalMoney;
		// Price 99.5 with miles "" must leave totalMoney as it was and must not throw.
		new RentalCarInfoCallback(info).onData(new JSONObject().put("price", "99.5").put("miles", ""));
		assertEquals(cost, user.currentOrder.totalMoney, 0);
		Rental.release(order);
	}
}
