package decoding;

import android.graphics.Point;
import android.hardware.Camera;

import camera.CameraManager;

/**
 * Hands each requested preview frame, with the preview size, to the decoding thread.
 */
final class FrameCallback implements Camera.PreviewCallback {
	private final DecodeHandler decodeHandler;

	FrameCallback(DecodeHandler decodeHandler) {
		this.decodeHandler = decodeHandler;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Point resolution = CameraManager.get().getResolution();
		decodeHandler.obtainMessage(DecodeHandler.DECODE, resolution.x, resolution.y, data).sendToTarget();
	}
}
