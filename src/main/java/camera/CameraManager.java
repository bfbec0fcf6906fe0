package camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The QR scanner's one camera: the back camera, previewing on the scanning screen's surface,
 * turned for a portrait screen. Preview frames come in the camera's own (landscape) orientation,
 * one per request, in the preview size that getResolution reports.
 */
public final class CameraManager {

	/** The screen is portrait, the camera's picture landscape. */
	private static final int DISPLAY_ORIENTATION = 90;

	private static CameraManager cameraManager;

	private Camera camera;
	private Point resolution;
	private boolean previewing;

	private CameraManager() {
	}

	/**
	 * Makes the manager once; the context is not needed by it.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * Opens the back camera onto the surface; already open, it does nothing.
	 * 
	 * @throws IOException when there is no back camera or the surface cannot take the preview
	 */
	public void open(SurfaceHolder holder) throws IOException {
		if (camera != null) {
			return;
		}
		Camera opened = Camera.open();
		if (opened == null) {
			throw new IOException("no back camera");
		}
		try {
			opened.setPreviewDisplay(holder);
		} catch (IOException e) {
			opened.release();
			throw e;
		}
		opened.setDisplayOrientation(DISPLAY_ORIENTATION);
		Camera.Size size = opened.getParameters().getPreviewSize();
		resolution = new Point(size.width, size.height);
		camera = opened;
	}

	/**
	 * The preview size in the camera's own orientation: x is the long (landscape) side.
	 */
	public Point getResolution() {
		return resolution;
	}

	public void close() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame (NV21) goes to the callback, on the thread that opened the camera.
	 */
	public void requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(callback);
		}
	}

	public void turnFlashOn() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void turnFlashOff() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	/**
	 * Does nothing without an open camera or on a camera that lacks the mode.
	 */
	private void setFlashMode(String mode) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		if (modes != null && modes.contains(mode)) {
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}
}
