/*
 * Vibrates the device once for a given number of milliseconds through the activity's vibrator
 * service.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/*
 * 配套使用的时候需要在mainifest里面add permission 震动
 * <uses-permission android:name="android.permission.VIBRATE" />
 */
public class VibratorUtils {
	
	public static void vibrate(Activity activity, long milliseconds) {
		Vibrator vib = (Vibrator) activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}

}
