/*
 * Tests the scanner screen: the guide count for a new user, refusing a text that is not a car's
 * code, and opening car info for a car's code. It also checks that help opens the guide with five
 * slides. handleResult is called directly with the scanned text.
 */
package com.taldatec.scar.rentalactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.taldatec.scar.R;
import com.taldatec.scar.widget.SlideShowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import model.Car;

@RunWith(RobolectricTestRunner.class)
public class ScanningActivityTest {

	/** Job 2: a new user's guide shows both steps; a foreign text is refused; a car's code opens its info. */
	@Test
	public void scanRefusesOtherTextsAndOpensTheScannedCar() {
		Rental.newUser();
		ScanningActivity scan = Robolectric.buildActivity(ScanningActivity.class).setup().get();
		// A new user's guide counts 2 steps.
		assertEquals("2", ((TextView) scan.findViewById(R.id.guideNumber)).getText().toString());

		// Text without the QR prefix gives only a toast and starts no screen.
		scan.handleResult("hello");
		assertEquals("请扫描车身的二维码！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(scan).peekNextStartedActivity());

		// QR prefix plus id 100005; the car passed on must carry that car's plate.
		scan.handleResult(Rental.QR + "100005");
		Intent info = Rental.next(scan);
		assertEquals(CarInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("沪AD1005F", ((Car) info.getSerializableExtra("extra_car")).carNo);
	}

	/** Job 11: help opens the guide, which shows the five help slides. */
	@Test
	public void helpShowsTheFiveSlides() {
		// Only beep, no login, so help is exercised as a guest.
		Rental.beep();
		ScanningActivity scan = Robolectric.buildActivity(ScanningActivity.class).setup().get();
		scan.onHelp(null);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, Rental.next(scan)).setup().get();
		SlideShowView slides = (SlideShowView) guide.findViewById(R.id.slideshowView);
		assertEquals(5, slides.getAdapter().getCount());
		// Moving to the last slide (index 4 of 0 to 4) must be accepted.
		slides.setCurrentItem(4);
		assertEquals(4, slides.getCurrentItem());
	}
}
