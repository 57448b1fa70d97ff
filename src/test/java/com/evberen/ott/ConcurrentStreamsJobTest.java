package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evberen.ottsdk.OttSDK;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.player.PlayerFragment;
import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Job: the concurrent-stream poll. The user plays a free content (Cold Trail); the stand-in issues
 * a poll key with the stream. Another screen of the same viewer then opens a stream (the test's
 * call to the stand-in), past data/concurrency.json's maxStreams (1): at the poll interval the
 * app's POST v1/stream/poll gets -4401, so PlayerFragment stops playback and shows the
 * active-screens dialog (AppDialogFragment) with the stand-in's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ConcurrentStreamsJobTest {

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
    public void secondScreenPastTheLimitStopsPlaybackAndShowsActiveScreens() throws Exception {
        Host host = Launches.laterLaunch(backend);
        assertTrue(host.screen(), host.tap("Cold Trail"));
        assertTrue(host.screen(), host.tap("details_watch"));
        // The player fragment lives in MainActivity's player_fragment_container. It is looked up
        // there, not through the Host.
        MainActivity main = (MainActivity) host.current();
        PlayerFragment fragment = (PlayerFragment) main.getSupportFragmentManager()
                .findFragmentById(com.evberen.scope.R.id.player_fragment_container);
        assertTrue(host.screen(), fragment.player != null && fragment.player.getCurrentMediaItem() != null);

        // The stand-in's playlist prepares: READY, on which the app starts its concurrent-stream poll.
        assertEquals(host.screen(), com.google.android.exoplayer2.Player.STATE_READY, fragment.player.getPlaybackState());
        // The poll key the stand-in issued with the stream; the first poll (START) is within the limit.
        java.lang.reflect.Field f = PlayerFragment.class.getDeclaredField("sessionInfo");
        f.setAccessible(true);
        Object info = f.get(fragment);
        assertNotNull(host.screen(), info);
        String pollKey = (String) info.getClass().getMethod("getStreamPollKey").invoke(info);
        // The first poll must leave playback running with no dialog. This proves the dialog below
        // comes from the second stream alone.
        poll(host);
        assertNotNull(host.screen(), fragment.player);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("playerActiveScreenDialog"));

        // Another screen opens a stream: the next poll is past the limit.
        assertNotNull(backend.openStreamAlongside(pollKey));
        poll(host);

        // Stopping playback releases the player and clears the session info, so both read null
        // afterwards.
        assertNull(host.screen(), fragment.player);
        assertNull(host.screen(), f.get(fragment));
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("playerActiveScreenDialog");
        assertNotNull(host.screen(), dialog);
        Dialog shown = dialog.getDialog();
        assertTrue(host.screen(), shown != null && shown.isShowing());
        assertEquals("Screen limit reached: you can watch on 1 screen(s) at a time",
                String.valueOf(((TextView) shown.findViewById(com.evberen.scope.R.id.success_header_text)).getText()));
    }

    /** Lets the poll interval (data/streams.json's pollIntervalInMillis) pass, and the poll answer arrive. */
    private static void poll(Host host) {
        // 61 seconds has to cover the configured poll interval. If that interval grows past it,
        // the poll never fires and no dialog appears.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        host.settle();
    }

}
