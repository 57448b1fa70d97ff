package app.cast.controls;

/**
 * Told by the cast control screens how remote playback is going.
 */
public interface PlaybackCallback {

    /**
     * The remote media has finished playing.
     */
    void onPlaybackCompleted();

    /**
     * The remote media has started playing for the first time. Listeners that only care about the
     * end of playback need not handle it.
     */
    default void onPlaybackStarted() {
    }
}
