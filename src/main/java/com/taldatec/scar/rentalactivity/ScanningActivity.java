/*
 * Runs a camera QR scanner that reads a car's code and sends it to the server, either to look up
 * the car for renting or to return a rented car, depending on the "extra_scanning" intent extra.
 * onResume opens the camera through CameraManager as soon as the preview surface exists (at once,
 * or later from surfaceCreated), maps the on-screen crop frame into camera resolution coordinates
 * and creates a CaptureHandler. onPause quits that handler and closes the camera, so every resume
 * repeats this setup. Decoded text arrives in handleResult, which either restarts the preview
 * after a delay or sends a request tagged with TAG, and onDestroy cancels requests under that tag.
 * A guide panel shows the step the user still has to take, based on login and user state.
 */
package com.taldatec.scar.rentalactivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import camera.CameraManager;
import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.LoginActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.slidingactivity.payment.CreditCardActivity;
import com.taldatec.scar.slidingactivity.userinfo.UserAuthenticateActivity;
import decoding.CaptureHandler;
import decoding.InactivityTimer;
import model.Coupon;
import model.OrderInfo;
import network2.ApiRequest;
import app.utils.LoadingDialogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ScanningActivity extends BaseActivity implements SurfaceHolder.Callback {
	private static final String TAG = ScanningActivity.class.getSimpleName();

	@Override
	public void finish() {
		super.finish();
		// Every close path, including onBack and onActivityResult, gets the zoom exit animation
		// through this override.
		overridePendingTransition(0, R.anim.zoom_exit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only requestCode 65537 together with resultCode 1 closes this screen; every result still
		// goes on to the base class.
		if (65537 == requestCode && resultCode == 1) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onAddPayment(View view) {
		startAddPayment();
	}

	public void onAuthDriving(View view) {
		startAuthentication();
	}

	public void onBack(View view) {
		finish();
	}

	/**
	 * Created in initCamera only while null and cleared in onPause; restartPreview sends nothing
	 * while it is null.
	 */
	private CaptureHandler captureHandler;
	String scanCode;

	/**
	 * Lets onResume choose between opening the camera at once and waiting for surfaceCreated, and
	 * stops surfaceCreated from opening the camera a second time.
	 */
	private boolean hasSurface;

	private InactivityTimer inactivityTimer;

	private MediaPlayer mediaPlayer;

	private boolean playBeep;

	private boolean shouldVibrate;

	// 相机扫描区域
	private int cropLeft = 0;
	/**
	 * Crop frame in camera resolution pixels, filled by initCamera and exposed through the public
	 * getters.
	 */
	private int cropTop = 0;
	private int cropWidth = 0;
	private int cropHeight = 0;

	private RelativeLayout captureContainer = null;
	private RelativeLayout cropLayout = null;

	private boolean previewStarted = false;
	boolean enabled = true;

	/**
	 * 0 looks up a car to rent and 1 returns the car in rentalCar; with any other value
	 * handleResult sends no request after its checks.
	 */
	private int scanMode;
	OrderInfo rentalCar;
	private Coupon coupon;

	private View guideLayout;
	private TextView guideNumberView;
	private View guideOneView;
	private View guideTwoView;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults to 0 when the extra is missing.
		this.scanMode = getIntent().getIntExtra("extra_scanning", 0);
		if (this.scanMode == 1) {
			this.rentalCar = (OrderInfo) getIntent().getSerializableExtra("extra_car");
			this.coupon = (Coupon)getIntent().getSerializableExtra("extra_coupon");
			// finish only schedules the close, so onCreate still runs to its end and sets up the
			// views.
			if(this.rentalCar == null) {
				finish();
			}
		}

		setContentView(R.layout.activity_rental_scanning);

		// 初始化 CameraManager
		CameraManager.init(getApplication());

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		captureContainer = (RelativeLayout) findViewById(R.id.capture_containter);
		cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
		guideLayout = findViewById(R.id.guidelayout);

		guideNumberView = (TextView) findViewById(R.id.guideNumber);
		guideOneView = findViewById(R.id.guide_one);
		guideTwoView = findViewById(R.id.guide_two);

		titleView = (TextView) findViewById(R.id.scanningTitle);
		if (this.scanMode == 1) {
			titleView.setText(R.string.scanning_title_b);
		} else {
			titleView.setText(R.string.scanning_title_a);
		}

		ImageView scanLineView = (ImageView) findViewById(R.id.capture_scan_line);
		// The line moves from 0.3 of the parent's height above it to 0.3 below it, so it enters
		// and leaves just outside the frame; each pass takes 2500 ms and a repeat count of -1
		// repeats forever.
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.RELATIVE_TO_PARENT, -0.3f,
				TranslateAnimation.RELATIVE_TO_PARENT, 1.3f);
		animation.setDuration(2500);
		animation.setRepeatCount(-1);
		animation.setInterpolator(new LinearInterpolator());
		scanLineView.setAnimation(animation);
	}

	protected void onDestroy() {
		inactivityTimer.shutdown();
		ApiRequest.cancelRequest(TAG);
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	public void onFlash(View view) {
		// The tag holds the current flash state; a tag other than "off" or "on" leaves the flash
		// and the icon unchanged.
		String tag = (String) view.getTag();
		if (tag.equals("off")) {
			CameraManager.get().turnFlashOn();
			view.setTag("on");
			((ImageView) view).setImageResource(R.drawable.icon_flash_off);
			return;
		} else if (tag.equals("on")) {
			CameraManager.get().turnFlashOff();
			view.setTag("off");
			((ImageView) view).setImageResource(R.drawable.icon_flash_on);
			return;
		}
	}

	public void onHelp(View view) {
		Intent intent = new Intent();
		intent.setClass(this, GuideActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.left_enter, 0);
	}

	protected void onPause() {
		super.onPause();
		// Nulling the handler makes initCamera build a new one on the next resume, after the
		// camera has been reopened.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.get().close();
	}

	protected void onResume() {
		super.onResume();

		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			// Push buffers are needed for camera preview on older Android versions and ignored on
			// newer ones.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// 铃音和震动初始化
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Silent or vibrate ringer modes turn off only the beep; vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeep();

		shouldVibrate = true;

		// 扫描提示
		updateGuide();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that the next onResume waits for a new surface before opening the camera.
		hasSurface = false;
	}

	/**
	 * Handles a decoded barcode: beeps and vibrates, then queries or returns
	 * the car whose code is in the "a" parameter of the scanned URL.
	 * 
	 * @param code
	 *            The contents of the barcode.
	 */
	public void handleResult(String code) {
		inactivityTimer.onActivity();
		beepAndVibrate();
		if (code == null || code.length() == 0) {
			restartPreview();
		} else if (!code.startsWith("http")) {
			Toast.makeText(this, "请扫描车身的二维码！", Toast.LENGTH_LONG).show();
			restartPreview();
		} else {
			try {
				// Uri.parse does not validate; an opaque URI such as "http:foo" makes
				// getQueryParameter throw, which is caught here.
				Uri uri = Uri.parse(code);
				scanCode = uri.getQueryParameter("a");
			} catch (Exception exception) {
				Toast.makeText(this, "请扫描车身的二维码！", Toast.LENGTH_LONG).show();
				restartPreview();
				return;
			}
			if (scanCode == null || scanCode.length() == 0) {
				Toast.makeText(this, "请扫描车身的二维码！", Toast.LENGTH_LONG).show();
				restartPreview();
				return;
			}
			// A guest sends an empty user id, and queryCar then leaves the userId field out.
			if(this.scanMode==0) {
				String userid = (SCarApplication.getInstance().getCurrentUser()!=null)? 
					SCarApplication.getInstance().getCurrentUser().userId: "";
				queryCar(scanCode, userid);
			} else if(this.scanMode==1) {
				// rentalCar is non-null here because onCreate closes the screen in mode 1 without
				// it.
				returnCar(scanCode, rentalCar.orderNo);
			}
		}
	}

	public Handler getCaptureHandler() {
		return captureHandler;
	}

	public int getCropHeight() {
		return cropHeight;
	}

	public int getCropLeft() {
		return cropLeft;
	}

	public int getCropTop() {
		return cropTop;
	}

	public int getCropWidth() {
		return cropWidth;
	}

	public boolean isPreviewStarted() {
		return previewStarted;
	}

	public void setCropHeight(int cropHeight) {
		this.cropHeight = cropHeight;
	}

	public void setCropLeft(int crop) {
		this.cropLeft = crop;
	}

	public void setCropTop(int crop) {
		this.cropTop = crop;
	}

	public void setCropWidth(int cropWidth) {
		this.cropWidth = cropWidth;
	}

	public void setPreviewStarted(boolean previewStarted) {
		this.previewStarted = previewStarted;
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// 打开Camera硬件设备
			CameraManager.get().open(surfaceHolder);

			// 获取截取区域坐标，相对比例值
			Point point = CameraManager.get().getResolution();
			// The resolution's x and y are swapped, so the camera frame is treated as turned a
			// quarter turn against the container. Example: a 1920x1080 resolution gives width
			// 1080; in a 720-wide container, a crop left of 120 maps to 120*1080/720 = 180.
			// Integer division truncates the result.
			int width = point.y;
			int height = point.x;

			int x = cropLayout.getLeft() * width / captureContainer.getWidth();
			int y = cropLayout.getTop() * height / captureContainer.getHeight();

			int cropWidth = cropLayout.getWidth() * width / captureContainer.getWidth();
			int cropHeight = cropLayout.getHeight() * height / captureContainer.getHeight();

			setCropLeft(x);
			setCropTop(y);
			setCropWidth(cropWidth);
			setCropHeight(cropHeight);

			// Any failure, including division by zero when the container has no size yet, returns
			// before the handler is created, so no decoding starts until a later resume succeeds.
			setPreviewStarted(true);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this);
		}
	}

	private final MediaPlayer.OnCompletionListener completionListener = new ScanSoundRestartListener(this);

	private void initBeep() {
		if (!playBeep) {
			return;
		}
		if (mediaPlayer == null) {
			// Makes the volume keys adjust the music stream, which the beep plays on, while this
			// screen is shown.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(completionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.5f, 0.5f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// A null player makes beepAndVibrate skip the sound; the next resume tries to
				// build it again.
				mediaPlayer = null;
			}
		}
	}

	private static final long VIBRATE_DURATION = 200L;

	private void beepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (shouldVibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	final void startAuthentication() {
		if (!SCarApplication.getInstance().isLoggedIn()) {
			Intent userLogin = new Intent();
			userLogin.setClass(this, LoginActivity.class);
			startActivity(userLogin);
			overridePendingTransition(R.anim.left_enter, 0);
		} else {
			Intent userAuth = new Intent();
			userAuth.setClass(this, UserAuthenticateActivity.class);
			userAuth.putExtra("authenticate_ok_activity", ScanningActivity.class.getName());
			startActivity(userAuth);
			overridePendingTransition(R.anim.left_enter, 0);
		}
	}

	final void startAddPayment() {
		if (!SCarApplication.getInstance().isLoggedIn()) {
			Intent userLogin = new Intent();
			userLogin.setClass(this, LoginActivity.class);
			startActivity(userLogin);
			overridePendingTransition(R.anim.left_enter, 0);
		} else {
			Intent userAddCard = new Intent();
			userAddCard.setClass(this, CreditCardActivity.class);
			userAddCard.putExtra("addpayment_ok_activity", ScanningActivity.class.getName());
			startActivity(userAddCard);
			overridePendingTransition(R.anim.left_enter, 0);
		}
	}

	final void restartPreview() {
		// The restart message reaches the capture handler after 1.5 s and is dropped when there is
		// no handler, for example after onPause.
		Message message = new Message();
		message.what = R.id.restart_preview;
		if (getCaptureHandler() != null) {
			getCaptureHandler().sendMessageDelayed(message, 1500L);
		}
	}

	private TextView titleView;

	// Shows the next step the user still has to take before renting, depending on the user state.
	private void updateGuide() {
		// The guide depends on the user state: 0 shows the second guide with the number 2, 1
		// offers adding a payment, 10 offers driving authentication, and 11 hides the panel. Any
		// other state leaves the views as they were. The branch needs getCurrentUser to be
		// non-null whenever the user is logged in.
		if (SCarApplication.getInstance().isLoggedIn() && this.scanMode == 0) {
			int userState = SCarApplication.getInstance().getCurrentUser().getState();
			if (userState == 0) {
				guideLayout.setVisibility(View.VISIBLE);
				guideNumberView.setText("2");
				guideOneView.setVisibility(View.GONE);
				guideTwoView.setVisibility(View.VISIBLE);
			} else if (userState == 1) {
				guideLayout.setVisibility(View.VISIBLE);
				guideNumberView.setText("1");
				guideOneView.setVisibility(View.VISIBLE);
				guideTwoView.setVisibility(View.GONE);
				((ImageView) guideOneView.findViewById(R.id.image)).setImageResource(R.drawable.btn_addpay_selector);
				((TextView) guideOneView.findViewById(R.id.info)).setText(R.string.add_payment);
				guideOneView.setClickable(true);
				guideOneView.setOnClickListener(new ScanAddPaymentClickListener(this));
			} else if (userState == 10) {
				guideLayout.setVisibility(View.VISIBLE);
				guideNumberView.setText("1");
				guideOneView.setVisibility(View.VISIBLE);
				guideTwoView.setVisibility(View.GONE);
				((ImageView) guideOneView.findViewById(R.id.image)).setImageResource(R.drawable.btn_certificates_selector);
				((TextView) guideOneView.findViewById(R.id.info)).setText(R.string.authentication_driving);
				guideOneView.setClickable(true);
				guideOneView.setOnClickListener(new ScanAuthenticateClickListener(this));
			} else if (userState == 11) {
				guideLayout.setVisibility(View.GONE);
			}
		} else {
			// Guests, and any mode other than 0, get the authentication prompt with the guest
			// listener; mode 1 then hides the whole panel below.
			guideLayout.setVisibility(View.VISIBLE);
			guideNumberView.setText("1");
			guideOneView.setVisibility(View.VISIBLE);
			guideTwoView.setVisibility(View.GONE);
			((ImageView) guideOneView.findViewById(R.id.image)).setImageResource(R.drawable.btn_certificates_selector);
			((TextView) guideOneView.findViewById(R.id.info)).setText(R.string.authentication_driving);
			guideOneView.setClickable(true);
			guideOneView.setOnClickListener(new ScanGuestAuthenticateClickListener(this));
		}
		if (this.scanMode == 1) {
			guideLayout.setVisibility(View.GONE);
		}
	}

	private void queryCar(String carCode, String userId) {
		// The loading dialog shares TAG with the request, and ScanCarInfoCallback receives the
		// scanned code to handle the reply.
		LoadingDialogUtils.showLoadingDialog(this, TAG, "获取车辆信息...");
		/* call API */
		Map<String, String> data = new HashMap<String, String>();
		data.put("id", carCode);
		if(userId != null && userId.length() > 0) {
			data.put("userId", userId);
		}
		ApiRequest.postJson("/car/query", data, new ScanCarInfoCallback(this, carCode), TAG);
	}

	private void returnCar(String carId, String orderNo) {
		LoadingDialogUtils.showLoadingDialog(this, TAG, "获取车辆信息...");

		/* call API */
		Map<String, String> data = new HashMap<String, String>();
		data.put("carId", carId);
		data.put("orderNo", orderNo);
		// Unlike queryCar, this request goes to the "/v1_1/webus" base path and always includes
		// the order number of the car being returned.
		ApiRequest.postJsonToUrl("/car/returns", "/v1_1/webus", data, new ScanPayCallback(this), TAG, false);
	}
}
