/*
 * Holds only the playback-state enum; the class itself cannot be instantiated.
 */
package com.mivorio.dev685316.app765623;

/**
 * States of the app's audio playback, as its broadcasts name them.
 */
public final class AudioPlayback {
    private AudioPlayback() {
    }

    public enum PlaybackState {
        Preparing, Playing, Paused, Stopped
    }
}
