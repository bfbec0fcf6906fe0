/*
 * Speech callback that ignores completion, events and audio data; it only holds the navigation
 * listener given at construction.
 */
package app.utils;

import android.os.Bundle;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

class EmptySpeechListener implements SpeechListener {
    final NaviListener owner;

    EmptySpeechListener(NaviListener naviListener) {
		owner = naviListener;
    }

    @Override
    public void onCompleted(SpeechError error) {

    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

	@Override
	public void onData(byte[] audio) {
		
	}

}
