package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.evberen.ottsdk.OttSDK;
import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.player.PlayerFragment;
import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Job: play a stream. From the app's start (a later launch), the user taps a free content's card
 * on the home page, then "Watch now" on its details; the app asks the stand-in for that content's
 * stream (GET page/stream) and PlayerFragment prepares ExoPlayer with the stream's URL (the
 * stand-in's playlist of a short clip; Robolectric has no decoder, so no track renders, and the
 * player reaches READY and plays on), its controls up without an error.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayStreamJobTest {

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
    public void freeContentPlaysItsStream() {
        Host host = Launches.laterLaunch(backend);
        // Cold Trail (content 106 of the stand-in's catalog) is free.
        assertTrue(host.screen(), host.tap("Cold Trail"));
        assertTrue(host.screen(), host.screen().contains("[details_title] Cold Trail"));

        assertTrue(host.screen(), host.tap("details_watch"));

        // The player runs in MainActivity's player container, not in a separate activity.
        PlayerFragment fragment = (PlayerFragment) ((MainActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(com.evberen.scope.R.id.player_fragment_container);
        // Both are checked first, so a missing player fails with the screen dump instead of a
        // NullPointerException below.
        assertTrue(host.screen(), fragment.player != null && fragment.player.getCurrentMediaItem() != null);
        // The stand-in builds the stream URL from the content's id.
        assertEquals(backend.baseUrl() + "/media/106/index.m3u8",
                String.valueOf(fragment.player.getCurrentMediaItem().playbackProperties.uri));
        // READY is reached even though no track renders.
        assertEquals(Player.STATE_READY, fragment.player.getPlaybackState());
        // The player's controls are up, titled with the content, and no error is shown.
        assertTrue(host.screen(), fragment.expandedControls.isShown());
        assertTrue(host.screen(), host.screen().contains("[li_title] Cold Trail"));
        assertTrue(host.screen(), host.screen().contains("[btn_next_startover] Start over"));
        // Any error text view on screen fails the test, whatever its text.
        assertFalse(host.screen(), host.screen().contains("[error_text_view]"));
    }

}
