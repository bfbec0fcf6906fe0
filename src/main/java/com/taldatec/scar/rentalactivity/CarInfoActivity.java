/*
 * Shows the details of the Car passed as "extra_car" and starts a rental by posting /order/add
 * with the user's position. AMap location updates overwrite userLatitude and userLongitude, which
 * addOrder reads. onOpen sends the order at once when both coordinates are positive. Otherwise it
 * sets waitingForLocation, so the next positive fix sends the order, and posts a
 * CarOpenFailRunnable after 12 s. onResume re-reads the ringer mode, prepares the beep and redraws
 * the guide for the current login and verification state. onDestroy cancels tagged requests, stops
 * location updates and releases the player.
 */
package com.taldatec.scar.rentalactivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import text.TextFormatter;
import app.utils.LoadingDialogUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.LoginActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.slidingactivity.payment.CreditCardActivity;
import com.taldatec.scar.slidingactivity.userinfo.UserAuthenticateActivity;
import model.Car;
import network2.ApiRequest;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class CarInfoActivity extends BaseActivity implements
		AMapLocationListener {

	/**
	 * Tag shared by the loading dialog, the order request and cancelRequest in onDestroy.
	 */
	private static final String logTag = CarInfoActivity.class.getSimpleName();

	Car car;

	private View guideLayout;
	private TextView guideNumber;
	private View guideOne;
	private View guideTwo;
	private ImageButton centerButton;
	private TextView addressText;
	private TextView energyText;
	private ProgressBar energyBar;
	private ImageView carImage;
	private TextView carNoText;
	private TextView carNameText;
	private TextView costTimeText;
	private TextView costMileageText;
	private View rentalAgreementView;

	private AMapLocation lastLocation;
	private LocationManagerProxy locationManager = null;

	Dialog dialog;

	/**
	 * Set by onOpen when no positive position is known yet, and cleared just before
	 * onLocationChanged sends the order, so one tap sends at most one order from here.
	 */
	boolean waitingForLocation;
	private Handler handler = new Handler();

	private boolean soundEnabled;
	private boolean vibrateEnabled;
	private MediaPlayer beepPlayer;

	/**
	 * Starts positive, so onOpen's check passes before any fix arrives; each location update
	 * replaces both values.
	 */
	double userLatitude = 30.544288;
	double userLongitude = 104.059126;

	TextFormatter spanFormatter = new TextFormatter(null);

	/**
	 * Attached to the beep player in prepareBeep.
	 */
	private final MediaPlayer.OnCompletionListener completionListener = new CarInfoSoundRestartListener(
			this);

	private void addOrder(String carId, String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("carId", carId);
		params.put("userId", userId);
		// String concatenation uses Double.toString, so the default value becomes "104.059126".
		params.put("userLng", "" + userLongitude);
		params.put("userLat", "" + userLatitude);

		ApiRequest.postJson("/order/add", params,
				new CarInfoUnlockCallback(this), logTag);
	}

	/**
	 * Updates the guide views according to the login and verification state
	 * of the user.
	 */
	private void updateGuide() {

		// Status 0 shows step "2" with guideTwo. Status 1 shows step "1" with the add-payment
		// prompt. Status 10 shows step "1" with the driving-licence prompt. Status 11 hides the
		// guide. Any other status leaves the guide views as they were.
		if (SCarApplication.getInstance().isLoggedIn()) {
			int status = SCarApplication.getInstance().getCurrentUser().getState();

			if (status == 0) {
				guideLayout.setVisibility(View.VISIBLE);
				guideNumber.setText("2");
				guideOne.setVisibility(View.GONE);
				guideTwo.setVisibility(View.VISIBLE);
			} else if (status == 1) {
				guideLayout.setVisibility(View.VISIBLE);
				guideNumber.setText("1");
				guideOne.setVisibility(View.VISIBLE);
				guideTwo.setVisibility(View.GONE);

				((ImageView) guideOne.findViewById(R.id.image))
						.setImageResource(R.drawable.btn_addpay_selector);
				((TextView) guideOne.findViewById(R.id.info))
						.setText(R.string.add_payment);
				guideOne.setClickable(true);
				guideOne
						.setOnClickListener(new CarInfoAddPaymentClickListener(this));
			} else if (status == 10) {
				guideLayout.setVisibility(View.VISIBLE);
				guideNumber.setText("1");
				guideOne.setVisibility(View.VISIBLE);
				guideTwo.setVisibility(View.GONE);

				((ImageView) guideOne.findViewById(R.id.image))
						.setImageResource(R.drawable.btn_certificates_selector);
				((TextView) guideOne.findViewById(R.id.info))
						.setText(R.string.authentication_driving);
				guideOne.setClickable(true);
				guideOne
						.setOnClickListener(new CarInfoAuthenticateClickListener(
								this));
			} else if (status == 11) {
				guideLayout.setVisibility(View.GONE);
			}

			// The center button and the address show only for status 11 and are hidden for every
			// other status.
			centerButton.setVisibility(status == 11 ? View.VISIBLE
					: View.GONE);
			addressText.setVisibility(status == 11 ? View.VISIBLE
					: View.GONE);
		} else {
			// A logged-out user always sees the driving-licence prompt, wired to the guest
			// listener rather than the logged-in one.
			guideLayout.setVisibility(View.VISIBLE);
			guideNumber.setText("1");
			guideOne.setVisibility(View.VISIBLE);
			guideTwo.setVisibility(View.GONE);

			((ImageView) guideOne.findViewById(R.id.image))
					.setImageResource(R.drawable.btn_certificates_selector);
			((TextView) guideOne.findViewById(R.id.info))
					.setText(R.string.authentication_driving);
			guideOne.setClickable(true);
			guideOne.setOnClickListener(new CarInfoGuestAuthenticateClickListener(
					this));

			centerButton.setVisibility(View.GONE);
			addressText.setVisibility(View.GONE);
		}
	}

	/**
	 * Location updates are removed before the proxy is destroyed; nulling the field makes a second
	 * call do nothing.
	 */
	private void releaseLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	/**
	 * A logged-out user goes to LoginActivity; otherwise UserAuthenticateActivity is told which
	 * activity to return to after success.
	 */
	final void openAuthenticate() {
		if (!SCarApplication.getInstance().isLoggedIn()) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_enter, 0);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, UserAuthenticateActivity.class);
			intent.putExtra("authenticate_ok_activity",
					CarInfoActivity.class.getName());
			startActivity(intent);
			overridePendingTransition(R.anim.left_enter, 0);
		}
	}

	/**
	 * Same branching as openAuthenticate, but leads to CreditCardActivity with the
	 * "addpayment_ok_activity" extra.
	 */
	final void openAddPayment() {
		if (!SCarApplication.getInstance().isLoggedIn()) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_enter, 0);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, CreditCardActivity.class);
			intent.putExtra("addpayment_ok_activity",
					CarInfoActivity.class.getName());
			startActivity(intent);
			overridePendingTransition(R.anim.left_enter, 0);
		}
	}

	/**
	 * Sound plays only when it is enabled and a player was prepared; the vibration lasts 200 ms.
	 */
	final void playAlert() {
		if (soundEnabled && beepPlayer != null) {
			beepPlayer.start();
		}

		if (vibrateEnabled) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}

	private void prepareBeep() {
		// The player is built once and reused. The call in onCreate runs while soundEnabled is
		// still false, so the player is first built from onResume.
		if (soundEnabled && beepPlayer == null) {
			// While this screen is shown, the volume keys adjust the music stream that the beep
			// uses.
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(completionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor can be closed once setDataSource has read it.
				file.close();
				beepPlayer.setVolume(0.5f, 0.5f);
				beepPlayer.prepare();
			} catch (IOException e) {
				// With the player null, playAlert skips the sound, and the next prepareBeep call
				// tries again.
				beepPlayer = null;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.right_exit);
	}

	public void onAddPayment(final View v) {
		openAddPayment();
	}

	public void onAuthDriving(final View v) {
		openAuthenticate();
	}

	public void onBack(final View v) {
		finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rental_carinfo);

		if (this.getIntent() != null) {
			this.car = (Car) this.getIntent().getSerializableExtra("extra_car");
		}

		if (car == null) {
			finish();
			return;
		}

		guideLayout = this.findViewById(R.id.guidelayout);
		guideNumber = (TextView) this.findViewById(R.id.guideNumber);
		guideOne = this.findViewById(R.id.guide_one);
		guideTwo = this.findViewById(R.id.guide_two);

		centerButton = (ImageButton) this.findViewById(R.id.centBTN);
		addressText = (TextView) this.findViewById(R.id.address);
		energyText = (TextView) this.findViewById(R.id.energyPV);
		energyBar = (ProgressBar) this.findViewById(R.id.progressBar);
		carImage = (ImageView) this.findViewById(R.id.carimage);
		carImage.setImageResource(car.getIconResource());
		carNoText = (TextView) this.findViewById(R.id.carno);
		carNameText = (TextView) this.findViewById(R.id.carname);
		costTimeText = (TextView) this.findViewById(R.id.costtime);
		costMileageText = (TextView) this.findViewById(R.id.costmileage);

		rentalAgreementView = this.findViewById(R.id.rentalagreement);
		rentalAgreementView.setClickable(true);
		rentalAgreementView
				.setOnClickListener(new CarAgreementClickListener(this));

		// "#0.0" always keeps one decimal, so 8 becomes "8.0".
		DecimalFormat formatter = new DecimalFormat("#0.0");

		carNoText.setText(car.carNo);
		carNameText
				.setText(this.getString(R.string.car_info_name, car.getModelName()));
		costTimeText.setText(spanFormatter.format(this.getString(
				R.string.car_info_1, formatter.format(car.intervalsPriceBusy),
				car.intervals, car.dayPrice)));
		costMileageText.setText(spanFormatter.format(this.getString(
				R.string.car_info_costmileage, car.milesPrice)));

		// A negative oil value hides both energy widgets. Above 20 the bar uses progressbar_a, so
		// 20 gets progressbar_b and 21 gets progressbar_a.
		if (car.oil >= 0) {
			energyText.setText(this.getString(R.string.car_info_energypv, car.oil));
			energyBar.setProgress(car.oil);
			energyBar
					.setProgressDrawable(car.oil > 20 ? this.getResources()
							.getDrawable(R.drawable.progressbar_a) : this
							.getResources().getDrawable(
									R.drawable.progressbar_b));
		} else {
			energyText.setVisibility(View.GONE);
			energyBar.setVisibility(View.GONE);
		}

		locationManager = LocationManagerProxy.getInstance(this);

		// Requests fixes from the "lbs" provider at most every 1000 ms or 10 m.
		locationManager.requestLocationUpdates("lbs",
				1000, 10, this);

		// Status 2 takes precedence: the maintenance dialog is posted after 500 ms, and only
		// otherwise does a limited car get the info dialog.
		if (car.status == 2) {
			handler.postDelayed(new MaintainDialogRunnable(this), 500);
		} else if (car.limited) {
			handler.postDelayed(new CarInfoDialogRunnable(this), 500);
		}

		this.prepareBeep();
		vibrateEnabled = true;
	}

	@Override
	protected void onDestroy() {
		// Requests are cancelled first, then location updates stop and the player is released, all
		// before super.onDestroy.
		ApiRequest.cancelRequest(logTag);

		this.releaseLocation();
		if (beepPlayer != null) {
			beepPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null fix is ignored and keeps the previous coordinates.
		if (location != null) {
			lastLocation = location;
			userLatitude = location.getLatitude();
			userLongitude = location.getLongitude();

			if (waitingForLocation) {
				// A fix with either coordinate at 0 or below keeps the wait going.
				if (userLatitude > 0 && userLongitude > 0) {
					waitingForLocation = false;
					addOrder(car.carId, SCarApplication.getInstance().getCurrentUser().userId);
				}
			}
		}
	}

	public void onOpen(View v) {
		// A logged-out user's tap is ignored without any message.
		if (!SCarApplication.getInstance().isLoggedIn()) {
			return;
		}

		LoadingDialogUtils.showLoadingDialog(this, logTag,
				"正在为您获取电子钥匙...");

		// Resets any earlier wait so only the branch below decides whether to wait.
		waitingForLocation = false;
		if (userLatitude > 0 && userLongitude > 0) {
			addOrder(car.carId, SCarApplication.getInstance().getCurrentUser().userId);
		} else {
			waitingForLocation = true;
			// Posted after 12000 ms and not removed when a later fix sends the order.
			handler.postDelayed(new CarOpenFailRunnable(this), 12000);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	protected void onResume() {
		// Sound stays on only in normal ringer mode; silent or vibrate mode turns it off.
		soundEnabled = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			soundEnabled = false;
		}
		this.prepareBeep();
		vibrateEnabled = true;

		// Runs on every resume, so the guide reflects login, authentication or payment done on
		// another screen.
		updateGuide();
		super.onResume();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
