/*
 * When playback completes, this rewinds the player to position 0 without restarting it, so the
 * next start plays from the beginning.
 */
package com.taldatec.scar.rentalactivity;

import android.media.MediaPlayer;

class CarInfoSoundRestartListener implements MediaPlayer.OnCompletionListener {

    final CarInfoActivity activity;

    CarInfoSoundRestartListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }

}
