/*
 * Checks that a QR code in a camera preview frame is decoded and its code ends up in the scanning
 * activity. The test starts the activity, makes the surface callback itself, and feeds one NV21
 * frame through the shadowed camera's preview callback. It then idles until the activity holds the
 * code.
 */
package decoding;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taldatec.scar.R;
import com.taldatec.scar.TestSupport;
import com.taldatec.scar.rentalactivity.ScanningActivity;

import java.util.Arrays;

import camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureHandlerTest {

	@Test
	public void qrCodeInPreviewFrameReachesHandleResult() throws Exception {
		TestSupport.backend();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ActivityController<ScanningActivity> controller = Robolectric.buildActivity(ScanningActivity.class).setup();
		ScanningActivity activity = controller.get();
		// Robolectric makes no surface, so the callback a device would get is made here.
		activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.capture_preview)).getHolder());
		assertNotNull(activity.getCaptureHandler());

		// The camera comes from a private field of the CameraManager singleton; its shadow is what
		// lets a frame be fed in.
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		Point size = CameraManager.get().getResolution();
		shadowOf(camera).invokePreviewCallback(frame("http://scar.example/c?a=C0042", activity, size.x, size.y));

		// Passes once the activity's scanCode equals the value after a= in the encoded text.
		TestSupport.idleUntil(() -> "C0042".equals(ReflectionHelpers.getField(activity, "scanCode")));
		controller.pause();
	}

	/**
	 * An NV21 frame (landscape, width x height) that, turned to portrait, shows the QR code in the
	 * activity's crop window.
	 */
	private static byte[] frame(String text, ScanningActivity activity, int width, int height) throws Exception {
		// The code is a square as large as the crop window's shorter side, so it fits inside the
		// window.
		int side = Math.min(activity.getCropWidth(), activity.getCropHeight());
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// NV21 is a full-size luma plane followed by chroma at half size: 640x480 takes 307200 +
		// 153600 bytes. White luma is the code's light background.
		byte[] nv21 = new byte[width * height * 3 / 2];
		Arrays.fill(nv21, (byte) 0xFF);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (code.get(x, y)) {
					// portrait (px, py) is landscape (py, height - 1 - px)
					int px = activity.getCropLeft() + x;
					int py = activity.getCropTop() + y;
					// With height 480 and width 640, portrait (10, 20) lands at row 469, column
					// 20, which is index 469*640+20.
					nv21[(height - 1 - px) * width + py] = 0;
				}
			}
		}
		Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
		return nv21;
	}
}
