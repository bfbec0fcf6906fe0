/*
 * Checks that a trip finished on the backend by Flow.finishedTrip appears as the only row in
 * UserRouteActivity's list. It also checks that tapping that row starts OrderDetailActivity with
 * the same order passed as its OrderInfo extra.
 */
package com.taldatec.scar.slidingactivity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.taldatec.scar.R;
import com.taldatec.scar.TestSupport;
import com.taldatec.scar.rentalactivity.OrderDetailActivity;
import com.taldatec.scar.slidingactivity.Flow;

import model.OrderInfo;
import model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripsTest {

	@Test
	public void finishedTripsListAndOpenTheirDetail() {
		User user = TestSupport.login("13900000714");
		String orderNo = Flow.finishedTrip(user.userId);
		UserRouteActivity trips = Flow.open(UserRouteActivity.class);
		ListView list = (ListView) trips.findViewById(R.id.route);
		// The list should have exactly one row, because this newly logged-in user has only the
		// trip just finished.
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);

		list.performItemClick(null, 0, 0);
		// The detail screen is not built; its intent's extra is enough to show which order the row
		// belongs to.
		Intent detail = shadowOf(trips).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(orderNo, ((OrderInfo) detail.getSerializableExtra("extra_car")).orderNo);
	}
}
