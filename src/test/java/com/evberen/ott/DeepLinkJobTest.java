package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evberen.ott.activity.DeeplinkNavigationActivity;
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
 * Opening a shared link while the app is not running: the VIEW intent for
 * https://watch.example/movie/orbit reaches DeeplinkNavigationActivity (the manifest's
 * VIEW/BROWSABLE filter for that host), which starts SplashScreenActivity with key_deep_link_url
 * and fromdeeplink; the splash initialises the SDK, opens MainActivity, and
 * NavigationUtils.openNavigationFragment opens the linked page: Orbit's details.
 * The Host cannot adopt an activity it did not start, so the test builds the deep-link activity
 * itself as Android does for an activity that finishes in onCreate (created, then destroyed,
 * never started), and the Host follows the activity it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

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
    public void sharedLinkOpensItsDetails() {
        // Points the SDK's init request at the backend. It is set before both launches, since each
        // reads it.
        System.setProperty("ott.init.url", backend.baseUrl() + "/clients/tenant/init/live/tenant-live.json");
        // A first launch left by signing in from the intro, then the app ends.
        Host first = new Host();
        first.launch();
        assertTrue(first.screen(), first.tap("intro_signin"));
        first.close();
        // Closing the host, releasing the SDK and resetting the REST client make the next launch
        // start as a fresh process would.
        OttSDK.releaseInstance();
        RestAdapter.getInstance(RuntimeEnvironment.getApplication()).resetClient();

        // The user opens the shared link; Android resolves it to the manifest's deep-link activity,
        // which finishes in onCreate and hands the link to the splash.
        Host host = new Host();
        // The Host resolves the link through the manifest's filter and follows the activity the
        // deep-link activity starts.
        host.open("https://watch.example/movie/orbit");

        Activity shown = host.current();
        String screen = host.screen();
        // shown is null when no activity is current. The guard keeps the screen dump as the
        // failure message instead of a NullPointerException.
        assertEquals(screen, MainActivity.class, shown == null ? null : shown.getClass());
        assertTrue(screen, screen.contains("fragment: app.details.DetailsFragment"));
        assertTrue(screen, screen.contains("[details_title] Orbit"));
    }
}
