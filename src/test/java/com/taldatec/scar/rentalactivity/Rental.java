package com.taldatec.scar.rentalactivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.TestSupport;


import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import model.OrderInfo;
import model.User;

/** The rental flow as the app runs it, step by step, for the rental screens' tests. */
final class Rental {
	static final String QR = "http://scar.example/c?a=";

	/** The latest MediaPlayer the app made (the beep's). */
	static MediaPlayer player;

	private Rental() {
	}

	/** Registers the raw beep's media with the player's shadow (by its offset in the resources). */
	static void beep() {
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
		DataSource.setFileDescriptorTransform((fd, offset) -> "res@" + offset);
		AssetFileDescriptor beep = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(R.raw.beep);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(beep.getFileDescriptor(), beep.getStartOffset(),
				beep.getLength()), new ShadowMediaPlayer.MediaInfo(100, 0));
		try {
			beep.close();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** A new user, logged in against the backend replacement. */
	static User newUser() {
		beep();
		return TestSupport.login(String.format("139%08d", System.nanoTime() / 1000 % 100000000));
	}

	static Intent next(Activity from) {
		TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** A free car of one of the types (the replacement's cars are shared by every test). */
	static String freeCar(int... types) {
		for (int id = 100001; id <= 100008; id++) {
			JSONObject car = TestSupport.call("/car/query", "id", "" + id);
			for (int type : types) {
				if (car.optInt("status") == 0 && car.optInt("typeId") == type) {
					return "" + id;
				}
			}
		}
		throw new AssertionError("no free car");
	}

	/** Scanner (mode 0) → car info → open: the pickup check's intent. */
	static Intent rent(String carId) {
		ScanningActivity scan = Robolectric.buildActivity(ScanningActivity.class).setup().get();
		scan.handleResult(QR + carId);
		CarInfoActivity info = Robolectric.buildActivity(CarInfoActivity.class, next(scan)).setup().get();
		info.onOpen(null);
		return next(info);
	}

	/** Pickup check OK; then the user as home reloads it, with the order in use. */
	static OrderInfo pickUp(Intent check) throws JSONException {
		CarCheckActivity activity = Robolectric.buildActivity(CarCheckActivity.class, check).setup().get();
		activity.onOK(null);
		TestSupport.idleUntil(activity::isFinishing);
		SCarApplication.getInstance().updateUser(TestSupport.call("/user/query", "phone",
				SCarApplication.getInstance().getCurrentUser().phone));
		return SCarApplication.getInstance().getCurrentUser().currentOrder;
	}

	/** Return screen → scanner (mode 1) → the screen the return leads to. */
	static Intent giveBack(OrderInfo order) {
		BackCarActivity back = Robolectric.buildActivity(BackCarActivity.class,
				new Intent().putExtra("extra_car", order)).setup().get();
		back.onScanningCar(null);
		ScanningActivity scan = Robolectric.buildActivity(ScanningActivity.class, next(back)).setup().get();
		scan.handleResult(QR + order.carId);
		return next(scan);
	}

	/** Returns the car through the API, so that the replacement's few cars stay free for other tests. */
	static void release(OrderInfo order) {
		TestSupport.call("/car/returns", "carId", order.carId, "orderNo", order.orderNo);
	}
}
