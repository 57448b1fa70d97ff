package app.cast.controls;

/**
 * Told by the cast control screens how remote playback is going.
 */
public interface PlaybackCallback {

    /**
     * The remote media has finished playing.
     */
    void onPlaybackCompleted();
}
