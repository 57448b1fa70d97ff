package app.analytics.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.analytics.session.InitListener;
import app.analytics.session.InitResult;

import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.plugin.vplayer.events.ContextKeys;
import com.evberen.plugin.vplayer.events.EventContextKeys;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.collector.CollectorStandIn;

/** Player events reach the analytics collector (config fetch, session, state changes). */
@RunWith(RobolectricTestRunner.class)
public class PlayerAnalyticsCollectorTest {
    /**
     * One collector serves both tests and is not reset between them, so counters such as refused()
     * carry over from test to test.
     */
    private static CollectorStandIn collector;

    @BeforeClass
    public static void startCollector() throws Exception {
        collector = new CollectorStandIn("20");
        System.setProperty("analytics.standin.url", collector.baseUrl());
    }

    @AfterClass
    public static void stopCollector() {
        System.clearProperty("analytics.standin.url");
        collector.stop();
    }

    @Test
    public void stateChangeReachesCollectorWithItsParameters() throws Exception {
        // Each test uses its own analytics id, so awaitEvent never matches an event left on the
        // shared collector by the other test.
        InitResult<String, String> tracker = startSession("aid-1");
        StateMachine stateMachine = StateMachine.getInstance();
        // Duration and position are set before the state change so that the PLAYING event carries
        // them, as the strings "600000" and "42000".
        stateMachine.setDuration(600000L);
        stateMachine.setPosition(42000L);
        stateMachine.updatePlayerState(StateMachine.PlayerState.PLAYING);

        Map<String, String> sent = awaitEvent("aid-1", EventContextKeys.PLAYBACK_STARTED);
        assertEquals("POST", sent.get("method"));
        assertEquals("session-key", sent.get("akey"));
        JSONObject data = new JSONObject(sent.get("data"));
        assertEquals("42000", data.getString(ContextKeys.PLAYER_POSITION.getParamKey()));
        assertEquals("600000", data.getString(ContextKeys.VIDEO_LENGTH.getParamKey()));
        assertEquals("playing", data.getString(ContextKeys.PLAYER_STATE.getParamKey()));
        // The content type comes from the metadata sent in startSession, not from this state
        // change.
        assertEquals("movie", data.getString(ContextKeys.CONTENT_TYPE.getParamKey()));
        // The client key goes only to the config fetch. Events carry the session key as akey.
        assertTrue(collector.configRequests().contains("client-key"));
        tracker.stop();
    }

    @Test
    public void eventRefusedByCollectorIsSentAgainOnceItRecovers() throws Exception {
        InitResult<String, String> tracker = startSession("aid-2");
        StateMachine stateMachine = StateMachine.getInstance();
        // Read as a baseline because refused() keeps counting across tests.
        int refusedBefore = collector.refused();
        collector.setFailing(true);
        stateMachine.updatePlayerState(StateMachine.PlayerState.PAUSED);
        await(() -> collector.refused() > refusedBefore);

        collector.setFailing(false);
        // No second state change is made, so this PAUSED event is the refused one sent again.
        awaitEvent("aid-2", EventContextKeys.PLAYBACK_PAUSE);
        tracker.stop();
    }

    /** Inits the tracker against the stand-in and starts a session; waits until SESSION_INIT arrived. */
    private static InitResult<String, String> startSession(String analyticsId) throws Exception {
        AtomicBoolean ready = new AtomicBoolean();
        InitResult<String, String> tracker = PlayerInitializer.start(RuntimeEnvironment.getApplication(),
                StateMachine.getInstance(), false, "client-key", "session-key", new InitListener() {
                    @Override
                    public void onSuccess() {
                        ready.set(true);
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
        // If onFailure is called, ready stays false and this wait ends in "timed out".
        await(ready::get);
        Map<String, String> metadata = new HashMap<>();
        metadata.put(ContextKeys.ANALYTICS_ID.getParamKey(), analyticsId);
        metadata.put(ContextKeys.CONTENT_TYPE.getParamKey(), "movie");
        tracker.sendParams(metadata);
        // Tests start only after SESSION_INIT has reached the collector, so their events follow an
        // opened session.
        awaitEvent(analyticsId, EventContextKeys.SESSION_INIT);
        return tracker;
    }

    private static Map<String, String> awaitEvent(String analyticsId, EventContextKeys type) throws Exception {
        // Polls for up to 10 seconds in 50 ms steps. Each round idles the main looper so that
        // queued main-thread work runs under Robolectric.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map<String, String> r : collector.received()) {
                // Records without data are skipped. The event type is read from inside the data
                // JSON, and the first matching record is returned.
                if (analyticsId.equals(r.get("analytics_id")) && r.get("data") != null && type.getParamKey().equals(
                        new JSONObject(r.get("data")).optString(EventContextKeys.EVENT_TYPE.getParamKey()))) {
                    return r;
                }
            }
        }
        throw new AssertionError("no " + type + " event for " + analyticsId + " at the collector");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Same 10-second, 50 ms polling as awaitEvent, with the main looper idled before each
        // check.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }
}
