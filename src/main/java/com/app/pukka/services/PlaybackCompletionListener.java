/*
 * Releases each MediaPlayer that reports completed playback, leaving that player unusable
 * afterwards.
 */
package com.app.pukka.services;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener{
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
