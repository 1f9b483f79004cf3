/*
 * Reads the music stream's current volume from the system audio service and reports whether it is
 * exactly zero.
 */
package com.tp.adx.sdk.util;

import android.content.Context;
import android.media.AudioManager;

public class Audio {
    /** True when the media volume, which the video plays at, is down to 0. */
    public static boolean isAudioSilent(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }
}
