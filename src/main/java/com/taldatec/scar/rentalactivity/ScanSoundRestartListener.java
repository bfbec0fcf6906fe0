/*
 * When playback completes, this rewinds the player to position 0 without restarting it, so the
 * next start plays the sound from the beginning.
 */
package com.taldatec.scar.rentalactivity;

import android.media.MediaPlayer;

class ScanSoundRestartListener implements MediaPlayer.OnCompletionListener {

    final ScanningActivity activity;

    ScanSoundRestartListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }

}
