/*
 * Robolectric tests for the car info screen that a scan opens. They cover opening a free car, a
 * guest's path to the login together with the maintenance dialog, and a start without the car
 * extra. The first test steps through ScanningActivity and CarInfoActivity itself rather than
 * calling Rental.rent, so it keeps the scanner and the info intent for the result check. It then
 * gives the car back through Rental.release, so the backend's few shared cars stay free.
 */
package com.taldatec.scar.rentalactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.taldatec.scar.LoginActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.TestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import model.OrderInfo;
import model.User;

@RunWith(RobolectricTestRunner.class)
public class CarInfoActivityTest {

	/** Job 3: open rents the car: beep and vibration, the order kept as the user's, the pickup check, the scanner closed. */
	@Test
	public void openRentsTheCarAndStartsThePickupCheck() {
		// newUser also runs Rental.beep, which records every MediaPlayer created, so Rental.player
		// read after setup is the one the info screen made.
		User user = Rental.newUser();
		// Takes the first free car of type 1 to 4; freeCar throws AssertionError when none of cars
		// 100001 to 100008 fits.
		String carId = Rental.freeCar(1, 2, 3, 4);
		ScanningActivity scan = Robolectric.buildActivity(ScanningActivity.class).setup().get();
		scan.handleResult(Rental.QR + carId);
		Intent carInfo = Rental.next(scan);
		CarInfoActivity info = Robolectric.buildActivity(CarInfoActivity.class, carInfo).setup().get();
		MediaPlayer beep = Rental.player;

		info.onOpen(null);
		Intent check = Rental.next(info);
		assertEquals(CarCheckActivity.class.getName(), check.getComponent().getClassName());
		OrderInfo order = (OrderInfo) check.getSerializableExtra("extra_car");
		assertEquals(carId, order.carId);
		assertEquals(order.orderNo, user.currentOrder.orderNo);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(beep).getState());
		assertTrue(shadowOf((Vibrator) info.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		// Result code 1 is what the scanner receives; handing that same code back to the scanner
		// next is what must make it finish.
		assertEquals(1, shadowOf(info).getResultCode());
		shadowOf(scan).receiveResult(carInfo, 1, null);
		assertTrue(scan.isFinishing());
		// Without this the car stays rented and later tests calling freeCar may run out of cars.
		Rental.release(order);
	}

	/** A guest is led to the login, and a car in maintenance shows the dialog whose button closes the screen. */
	@Test
	public void guestSeesTheLoginStepAndTheMaintenanceDialog() {
		// No newUser here, so the screen runs for a guest; beep still registers the beep's media
		// with the player's shadow.
		Rental.beep();
		TestSupport.backend();
		ScanningActivity scan = Robolectric.buildActivity(ScanningActivity.class).setup().get();
		// The test relies on car 100005 being in maintenance on the backend and carrying the plate
		// checked in the dialog.
		scan.handleResult(Rental.QR + "100005");
		CarInfoActivity info = Robolectric.buildActivity(CarInfoActivity.class, Rental.next(scan)).setup().get();
		info.findViewById(R.id.guide_one).performClick();
		assertEquals(LoginActivity.class.getName(), Rental.next(info).getComponent().getClassName());

		// The maintenance dialog appears only once the main looper has run on, so 500 ms of idle
		// time is given before looking for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("沪AD1005F", ((TextView) dialog.findViewById(R.id.carno)).getText().toString());
		dialog.findViewById(R.id.changeBTN).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(info.isFinishing());
	}

	/** Started without the car, the screen closes instead of crashing. */
	@Test
	public void withoutTheCarTheScreenCloses() {
		// Created with no intent extras and then destroyed: the screen must mark itself finishing
		// instead of throwing in create.
		CarInfoActivity info = Robolectric.buildActivity(CarInfoActivity.class).create().destroy().get();
		assertTrue(info.isFinishing());
	}
}
