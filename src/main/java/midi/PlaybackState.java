package midi;

/**
* Possible states of the music playback device.
*/
public enum PlaybackState {
    /**
     * Only these three states exist for the playback device.
     */
    Stopped,
    Playing,
    Paused
}
