// Stand-in for the iflytek speech SDK's SpeechListener: the callbacks the app implements; not the
// SDK.
package com.iflytek.cloud.speech;

import android.os.Bundle;

public interface SpeechListener {
	void onCompleted(SpeechError error);

	void onEvent(int eventType, Bundle params);

	void onData(byte[] audio);
}
