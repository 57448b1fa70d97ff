package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.rest.network.RestAdapter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Job: play a stream. From the app's start (a later launch), the user taps a free content's card
 * on the home page, then its watch action on the details; the app asks the stand-in for that
 * content's stream and the player is prepared with the stream's URL, its controls shown.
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
        System.setProperty("ott.init.url", backend.baseUrl() + "/clients/tenant/init/live/tenant-live.json");
        Host first = new Host();
        first.launch();
        // Signing in from the intro marks the first launch as done.
        assertTrue(first.tap("intro_signin"));
        first.close();
        OttSDK.releaseInstance();
        RestAdapter.getInstance(RuntimeEnvironment.getApplication()).resetClient();

        Host host = new Host();
        Activity shown = host.launch();
        assertEquals(host.screen(), MainActivity.class, shown.getClass());
        assertTrue(host.screen(), host.tap("Cold Trail"));
        System.out.println("AFTER CARD TAP\n" + host.screen());
        assertTrue(host.screen(), false);
    }
}
