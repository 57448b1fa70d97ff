package app.analytics.session;

import java.util.Map;

/**
 * Handle to an initialised player-analytics tracker.
 */
public interface InitResult<K, V> {
    /** Hands over the content metadata and starts a playback session with it. */
    void sendParams(Map<K, V> params);

    /** Ends the current playback session. */
    void stop();

    /** Lets go of the tracker's context. */
    void release();
}
