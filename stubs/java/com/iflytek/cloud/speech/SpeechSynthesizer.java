// Stand-in for the iflytek speech SDK's SpeechSynthesizer (text to speech): no speech engine; a
// text is logged and at once reported complete, without error, to the listener. Not the SDK.
package com.iflytek.cloud.speech;

import android.content.Context;
import android.util.Log;

public class SpeechSynthesizer {
	private static final String TAG = "SpeechSynthesizer";

	private SpeechSynthesizer() {
	}

	public static SpeechSynthesizer createSynthesizer(Context context) {
		return new SpeechSynthesizer();
	}

	public void startSpeaking(String text, SpeechListener listener) {
		Log.i(TAG, text);
		listener.onCompleted(null);
	}

	public void stopSpeaking() {
	}
}
