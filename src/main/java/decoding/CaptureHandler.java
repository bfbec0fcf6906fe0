package decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import camera.CameraManager;

import com.taldatec.scar.R;
import com.taldatec.scar.rentalactivity.ScanningActivity;

/**
 * Runs the scanning screen's decoding on the main looper: starts the preview, asks for one frame
 * at a time and has it decoded on a background thread. A frame without a code asks for the next;
 * a decoded text goes to the activity's handleResult and decoding waits for R.id.restart_preview.
 */
public final class CaptureHandler extends Handler {

	static final int DECODED = 1;
	static final int NOT_FOUND = 2;

	private final ScanningActivity activity;
	private final HandlerThread decodeThread;
	private final FrameCallback frameCallback;
	private boolean running = true;

	public CaptureHandler(ScanningActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		DecodeHandler decodeHandler = new DecodeHandler(decodeThread.getLooper(), activity, this);
		frameCallback = new FrameCallback(decodeHandler);
		CameraManager.get().startPreview();
		requestFrame();
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == DECODED) {
			activity.handleResult((String) message.obj);
		} else if (message.what == NOT_FOUND || message.what == R.id.restart_preview) {
			requestFrame();
		}
	}

	private void requestFrame() {
		CameraManager.get().requestPreviewFrame(frameCallback);
	}

	/**
	 * Stops the preview and the decoding thread; results still on their way are dropped.
	 */
	public void quit() {
		running = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(DECODED);
		removeMessages(NOT_FOUND);
		removeMessages(R.id.restart_preview);
	}
}
