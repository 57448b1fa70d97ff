package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evberen.ottsdk.OttSDK;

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
 * Job: up next. At the end of a movie whose page asks for the next video (the stand-in's
 * stream_end event), the player has fetched it (GET v1/next/videos, the catalog's next movie) and
 * goes on to it, opening its page. And the next channel: the user finds a live channel (Scope
 * News) by search and plays it; the live player offers "next channel", whose tap asks the
 * stand-in for the channel after this one
 * (GET v1/next/channel?current_channel_id=301&amp;action=next, the catalog's channel order) and
 * plays that channel's stream (Scope Movies).
 */
@RunWith(RobolectricTestRunner.class)
public class UpNextJobTest {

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
    public void nextChannelPlaysTheChannelAfterThisOne() {
        Host host = Launches.laterLaunch(backend);
        assertTrue(host.screen(), host.tap("iVSearch"));
        assertTrue(host.screen(), host.type("Search", "news"));
        assertTrue(host.screen(), host.enter());
        assertTrue(host.screen(), host.tap("Scope News"));
        assertTrue(host.screen(), host.tap("details_watch"));

        PlayerFragment fragment = player(host);
        assertTrue(host.screen(), fragment.player != null && fragment.player.getCurrentMediaItem() != null);
        // Scope News is content 301. The next channel is expected to be 302.
        assertEquals(backend.baseUrl() + "/media/301/index.m3u8",
                String.valueOf(fragment.player.getCurrentMediaItem().localConfiguration.uri));

        assertTrue(host.screen(), host.tap("Next channel"));
        // Looked up again after the tap, so the check reads whatever fragment the container holds
        // now.
        fragment = player(host);
        assertTrue(host.screen(), fragment.player != null && fragment.player.getCurrentMediaItem() != null);
        assertEquals(host.screen(), backend.baseUrl() + "/media/302/index.m3u8",
                String.valueOf(fragment.player.getCurrentMediaItem().localConfiguration.uri));
        assertTrue(host.screen(), host.screen().contains("Scope Movies"));
        // The channel watched before is a tap away.
        assertTrue(host.screen(), host.tap("Last channel"));
        assertTrue(host.screen(), host.screen().contains("[li_title] Scope News"));
    }

    @Test
    public void endOfAMovieGoesOnToTheNextOne() {
        Host host = Launches.laterLaunch(backend);
        assertTrue(host.screen(), host.tap("Cold Trail"));
        assertTrue(host.screen(), host.tap("details_watch"));
        PlayerFragment fragment = player(host);
        assertTrue(host.screen(), fragment.player != null && fragment.player.getCurrentMediaItem() != null);
        // The page's stream_end event had the player ask for the next video: the movie after Cold Trail.
        assertTrue(host.screen(), host.screen().contains("[btnNextEpisode] Next video"));
        // The next movie is only offered so far; its title must not be on screen yet.
        assertTrue(host.screen(), !host.screen().contains("Second Helping"));

        // The stand-in's stream runs data/streams.json's runtimeSeconds (600) to its end.
        for (int i = 0; i < 30 && fragment.player != null && fragment.player.getPlaybackState() != com.google.android.exoplayer2.Player.STATE_ENDED; i++) {
            // Thirty rounds give up to 30 minutes of player clock, well past the 600 s run. The
            // loop stops at once when playback ends or the player is gone.
            host.settle(); // up to a minute of the player's clock each time
        }
        // Auto-play opens the next movie's page (NavigationUtils.openTargetPath).
        assertTrue(host.screen(), host.screen().contains("[details_title] Second Helping"));
    }

    private static PlayerFragment player(Host host) {
        return (PlayerFragment) ((MainActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(com.evberen.scope.R.id.player_fragment_container);
    }
}
