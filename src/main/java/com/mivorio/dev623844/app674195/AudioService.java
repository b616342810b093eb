/*
 * Names three playback states; the enclosing class has only a private constructor and cannot be
 * instantiated.
 */
package com.mivorio.dev623844.app674195;

public final class AudioService {

    public enum PlaybackState {
        Playing,
        Paused,
        Stopped
    }

    private AudioService() {
    }
}
