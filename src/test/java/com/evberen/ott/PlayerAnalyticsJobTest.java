package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evberen.ottsdk.OttSDK;
import com.evberen.plugin.vplayer.events.ContextKeys;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Job: player analytics. While the stand-in backend runs, the analytics setting names its
 * collector stand-in, so the plugin's config request (the location answer's analyticsId,
 * "stand-in") gets that collector, and playing a stream (Cold Trail) sends the collector an event
 * with the stream's analytics (its program name from page/stream's analyticsInfo).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerAnalyticsJobTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void tearDown() {
        System.clearProperty("ott.init.url");
        OttSDK.releaseInstance();
    }

    @Test
    public void playedStreamReachesTheCollector() throws Exception {
        Host host = Launches.laterLaunch(backend);
        assertTrue(host.screen(), host.tap("Cold Trail"));
        assertTrue(host.screen(), host.tap("details_watch"));

        Map<String, String> event = null;
        // Events reach the collector in real time. The loop waits up to 10 s in 50 ms steps and
        // idles the main looper each turn so the player keeps sending.
        for (long end = System.currentTimeMillis() + 10000; event == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map<String, String> r : backend.collector().received()) {
                // Only events whose "data" JSON names Cold Trail as the program count. Other
                // events, and ones without data, are skipped. The last match found wins.
                if (r.get("data") != null && "Cold Trail".equals(new JSONObject(r.get("data")).optString(ContextKeys.PROGRAM_NAME.getParamKey()))) {
                    event = r;
                }
            }
        }
        // On failure, the message lists everything the collector received next to the screen.
        assertTrue(backend.collector().received() + "\n" + host.screen(), event != null);
        assertTrue(backend.collector().configRequests().contains("stand-in"));
        // The event carries the analyticsId from the location answer.
        assertEquals("stand-in", event.get("analytics_id"));
    }
}
