package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evberen.ottsdk.OttSDK;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.MimeTypes;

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
 * Job: play a stream, its request and media item. With the platform's config saying
 * encryptStreamApi "true" (and the app's own encryptStreamFlag), "Watch now" asks for the stream
 * through the encrypted multiplexer (op page/stream via CipherUtils), not GET page/stream. A
 * stream with a Widevine licence and close captions (data/streams.json's extras for Static) is
 * prepared as a media item that carries the DRM scheme and licence URL and one subtitle per
 * caption file.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamExtrasJobTest {

    /**
     * One backend for the class, so a config change made by one test reaches the next.
     */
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
        // The first test turns encryption on. Setting it back to null keeps the DRM test on plain
        // GET page/stream.
        backend.setConfig("encryptStreamApi", null);
        System.clearProperty("ott.init.url");
        OttSDK.releaseInstance();
    }

    @Test
    public void configuredEncryptionSendsTheStreamRequestThroughTheCipher() {
        // Set before the launch that loads the config.
        backend.setConfig("encryptStreamApi", "true");
        Host host = Launches.laterLaunch(backend);
        assertTrue(host.screen(), host.tap("Cold Trail"));
        assertTrue(host.screen(), host.tap("details_watch"));

        PlayerFragment fragment = player(host);
        assertTrue(host.screen(), fragment.player != null && fragment.player.getCurrentMediaItem() != null);
        // The media address stays the plain HLS one: encryption changes only how the stream is
        // asked for.
        assertEquals(backend.baseUrl() + "/media/106/index.m3u8",
                String.valueOf(fragment.player.getCurrentMediaItem().localConfiguration.uri));
        // The backend logs the route of each stream request. Checking both entries makes a
        // fallback to GET fail the test.
        assertTrue(backend.streamRequests().toString(), backend.streamRequests().contains("op page/stream movie/cold-trail"));
        assertFalse(backend.streamRequests().toString(), backend.streamRequests().contains("GET v1/page/stream movie/cold-trail"));
    }

    @Test
    public void drmStreamWithCaptionsIsPreparedWithThem() {
        Host host = Launches.laterLaunch(backend);
        // Static (content 110, free), found by search.
        assertTrue(host.screen(), host.tap("iVSearch"));
        assertTrue(host.screen(), host.type("Search", "stat"));
        assertTrue(host.screen(), host.enter());
        assertTrue(host.screen(), host.tap("Static"));
        assertTrue(host.screen(), host.screen().contains("[details_title] Static"));
        assertTrue(host.screen(), host.tap("details_watch"));

        PlayerFragment fragment = player(host);
        assertTrue(host.screen(), fragment.player != null && fragment.player.getCurrentMediaItem() != null);
        MediaItem.LocalConfiguration item = fragment.player.getCurrentMediaItem().localConfiguration;
        assertEquals(backend.baseUrl() + "/media/110/index.m3u8", String.valueOf(item.uri));
        assertNotNull(host.screen(), item.drmConfiguration);
        assertEquals(C.WIDEVINE_UUID, item.drmConfiguration.scheme);
        assertEquals(backend.baseUrl() + "/drm/widevine/license?content=110", String.valueOf(item.drmConfiguration.licenseUri));
        // One subtitle per caption file, in file order: eng first, then hin.
        assertEquals(2, item.subtitleConfigurations.size());
        assertEquals(backend.baseUrl() + "/media/110/eng.vtt", String.valueOf(item.subtitleConfigurations.get(0).uri));
        assertEquals("eng", item.subtitleConfigurations.get(0).language);
        assertEquals(MimeTypes.TEXT_VTT, item.subtitleConfigurations.get(0).mimeType);
        assertEquals("hin", item.subtitleConfigurations.get(1).language);
        // Settling lets the player prepare with the DRM and subtitle settings. No player error and
        // no error text means both were accepted.
        host.settle();
        assertNull(host.screen(), fragment.player.getPlayerError());
        assertFalse(host.screen(), host.screen().contains("[error_text_view]"));
    }

    private static PlayerFragment player(Host host) {
        // The player lives in MainActivity's player_fragment_container, not in a separate
        // activity.
        return (PlayerFragment) ((MainActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(com.evberen.scope.R.id.player_fragment_container);
    }
}
