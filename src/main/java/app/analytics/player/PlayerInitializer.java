package app.analytics.player;

import android.content.Context;

import app.analytics.session.InitListener;
import app.analytics.session.InitResult;

import com.evberen.analytics.plugin.impl.StateMachine;

/**
 * Creates the player-analytics tracker for a context and state machine and initialises it.
 */
public final class PlayerInitializer {
    private PlayerInitializer() {
    }

    /**
     * @param debug     selects the debug config URL (PlayerAnalyticsTracker.init's enableDebug)
     * @param clientKey the SDK key appended to the config URL
     * @param sessionKey the app session, sent as the collector's access key
     */
    public static InitResult<String, String> start(Context context, StateMachine stateMachine, boolean debug,
                                                   String clientKey, String sessionKey, InitListener listener) {
        // Every call builds a new tracker. The handle returned is that tracker's own init result,
        // and the listener is told whether the config could be applied.
        return new PlayerAnalyticsTracker(context, stateMachine).init(debug, clientKey, sessionKey, listener);
    }
}
