package decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taldatec.scar.rentalactivity.ScanningActivity;

/**
 * Decodes frames on the decoding thread and tells the CaptureHandler what it found.
 */
final class DecodeHandler extends Handler {
	static final int DECODE = 1;

	private final ScanningActivity activity;
	private final CaptureHandler captureHandler;
	private final QRCodeReader reader = new QRCodeReader();

	DecodeHandler(Looper looper, ScanningActivity activity, CaptureHandler captureHandler) {
		super(looper);
		this.activity = activity;
		this.captureHandler = captureHandler;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what != DECODE) {
			return;
		}
		String text = decode((byte[]) message.obj, message.arg1, message.arg2);
		if (text != null) {
			captureHandler.obtainMessage(CaptureHandler.DECODED, text).sendToTarget();
		} else {
			captureHandler.sendEmptyMessage(CaptureHandler.NOT_FOUND);
		}
	}

	/**
	 * Reads a QR code in the activity's crop window of an NV21 frame (width x height, landscape)
	 * turned a quarter clockwise to portrait, as the screen shows it. Null when there is none, or
	 * when the window does not fit in the frame.
	 */
	private String decode(byte[] data, int width, int height) {
		if (data == null || data.length < width * height) {
			return null;
		}
		// The luminance plane comes first in NV21; (x, y) moves to (height - 1 - y, x).
		byte[] portrait = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				portrait[x * height + height - 1 - y] = data[y * width + x];
			}
		}
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(portrait, height, width,
					activity.getCropLeft(), activity.getCropTop(), activity.getCropWidth(),
					activity.getCropHeight(), false);
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		} finally {
			reader.reset();
		}
	}
}
