package session;

import java.util.Map;

/**
 * Receives the player events that StateMachine derives from state changes, each with its
 * parameter map.
 */
public interface InitResult {
    /**
     * Every implementation must provide each callback, so adding one here breaks all existing
     * implementations.
     */
    void onLoad(Map<String, String> params);

    void onPlaying(Map<String, String> params);

    void onPaused(Map<String, String> params);

    void onResumed(Map<String, String> params);

    void onBufferStart(Map<String, String> params);

    void onBufferEnd(Map<String, String> params);

    void onSeek(Map<String, String> params);

    void onAd(Map<String, String> params);

    void onError(Map<String, String> params);

    void onStop(Map<String, String> params);

    void onRelease(Map<String, String> params);
}
