/*
 * Checks that the SOS call button starts ACTION_DIAL with a tel: URI built from the sos_call_num
 * string with its spaces removed, e.g. "12 34" gives "tel:1234".
 */
package com.taldatec.scar.rentalactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taldatec.scar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoSActivityTest {

	/** Job 12: the call button opens the dialer with the SOS number, spaces removed. */
	@Test
	public void phoneDialsTheSosNumber() {
		SoSActivity sos = Robolectric.buildActivity(SoSActivity.class).setup().get();
		sos.onPhone(null);
		// Read at once, with no idling: the dial intent is expected to be started by the time
		// onPhone returns.
		Intent dial = shadowOf(sos).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + sos.getString(R.string.sos_call_num).replace(" ", ""), dial.getDataString());
	}
}
