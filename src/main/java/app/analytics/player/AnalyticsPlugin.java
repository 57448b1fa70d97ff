package app.analytics.player;

import com.evberen.analytics.plugin.impl.StateMachine;

import java.util.Map;

/**
 * Base of a player-analytics plugin. As the StateMachine's listener it turns each player event
 * into the plugin's event method; as the handle returned by init it starts a session from the
 * content metadata, stops it and releases the plugin.
 */
public abstract class AnalyticsPlugin implements session.InitResult, app.analytics.session.InitResult<String, String> {

    /**
     * Starts a playback session. sendParams calls it right after onMetadata.
     */
    public abstract void startSession();

    public abstract void onMetadata(Map<String, String> map);

    public abstract void onPlayerLoad(Map<String, String> map);

    public abstract void onPlaybackStarted(Map<String, String> map);

    public abstract void onPlaybackPause(Map<String, String> map);

    public abstract void onPlaybackResume(Map<String, String> map);

    public abstract void onAdEnded(Map<String, String> map);

    public abstract void onPlaybackEnd(Map<String, String> map);

    public abstract void onPlaybackEndUser(Map<String, String> map);

    public abstract void onRelease();

    // The StateMachine's events under the plugin's names.

    @Override
    public void onLoad(Map<String, String> params) {
        onPlayerLoad(params);
    }

    @Override
    public void onPlaying(Map<String, String> params) {
        onPlaybackStarted(params);
    }

    @Override
    public void onPaused(Map<String, String> params) {
        onPlaybackPause(params);
    }

    @Override
    public void onResumed(Map<String, String> params) {
        onPlaybackResume(params);
    }

    @Override
    public void onAd(Map<String, String> params) {
        // The StateMachine's ad event always reaches the plugin as onAdEnded.
        onAdEnded(params);
    }

    /** The session was stopped (stopSession, also after an error). */
    @Override
    public void onStop(Map<String, String> params) {
        onPlaybackEnd(params);
    }

    /** The player was released (releaseSession), i.e. the user left playback. */
    @Override
    public void onRelease(Map<String, String> params) {
        onPlaybackEndUser(params);
    }

    // The handle.

    @Override
    public void sendParams(Map<String, String> params) {
        // Metadata is handed over first, so the session started next already carries it.
        onMetadata(params);
        startSession();
    }

    @Override
    public void stop() {
        // Stopping goes through the shared StateMachine, which reports it back through onStop and
        // so onPlaybackEnd.
        StateMachine.getInstance().stopSession();
    }

    @Override
    public void release() {
        // This releases the plugin itself. It is separate from the release event, onRelease(Map),
        // which reports onPlaybackEndUser.
        onRelease();
    }
}
