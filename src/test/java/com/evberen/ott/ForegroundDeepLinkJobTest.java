package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evberen.ott.activity.DeeplinkNavigationActivity;
import com.evberen.ottsdk.OttSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Job: a shared link opened while the app is in the foreground. With MainActivity showing the
 * home tab, the VIEW intent for https://watch.example/movie/orbit reaches
 * DeeplinkNavigationActivity, which sees the app in the foreground and calls
 * NavigationUtils.openDeepLinkInMain: MainActivity (single top) gets key_deep_link_url in
 * onNewIntent, without a new splash or a second MainActivity, and opens Orbit's details.
 * As in DeepLinkJobTest, the test builds the deep-link activity itself (it finishes in onCreate).
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundDeepLinkJobTest {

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
    public void linkOpensItsDetailsInTheRunningApp() {
        Host host = Launches.laterLaunch(backend);
        Activity main = host.current();
        assertTrue(host.screen(), !host.screen().contains("[details_title]"));

        host.open("https://watch.example/movie/orbit");

        String screen = host.screen();
        assertSame(screen, main, host.current());
        assertTrue(screen, screen.contains("fragment: app.details.DetailsFragment"));
        assertTrue(screen, screen.contains("[details_title] Orbit"));
    }

    /** A link with no path leaves the running app as it was. */
    @Test
    public void linkWithNoPathKeepsTheApp() {
        Host host = Launches.laterLaunch(backend);
        Activity main = host.current();

        host.open("https://watch.example");

        assertSame(host.screen(), main, host.current());
        assertTrue(host.screen(), host.screen().contains("New Movies"));
    }

    /** A link to a page the stand-in does not have (its in-body 404): the app says so and shows its error screen. */
    @Test
    public void linkToAnUnknownPageIsReported() {
        Host host = Launches.laterLaunch(backend);
        Activity main = host.current();

        host.open("https://watch.example/movie/nowhere");

        String screen = host.screen();
        assertSame(screen, main, host.current());
        assertEquals(screen, RuntimeEnvironment.getApplication().getString(com.evberen.scope.R.string.page_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(screen, screen.contains("ErrorFragment"));
        assertTrue(screen, !screen.contains("[details_title]"));
    }

}
