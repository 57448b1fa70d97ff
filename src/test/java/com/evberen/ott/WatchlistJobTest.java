package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evberen.ott.activity.LoadScreenActivity;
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
 * Job: the watchlist. On a later launch the user signs in from the drawer, taps a home card
 * ("Orbit") to open its details, and taps the details' watchlist toggle (NavigationUtils
 * addToWatchlist → OttSdkBridge.addUserFavourite → GET auth/user/favourite/item action=1); the
 * stand-in keeps it for the signed-in user. The drawer's Favourites then opens the favourites
 * grid (GridFragment), which lists it from GET auth/user/favourites/list.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistJobTest {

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
    public void addedContentShowsInTheWatchlist() {
        Host host = signedIn();

        assertTrue(host.screen(), host.tap("Orbit"));
        assertTrue(host.screen(), host.screen().contains("[details_title] Orbit"));
        assertTrue(host.screen(), host.tap("details_watchlist"));
        // The toast names the content, so it confirms the add went through for Orbit.
        assertEquals(host.screen(), "Added Orbit to your watchlist", ShadowToast.getTextOfLatestToast());
        // A tag of "true" marks the item as in the watchlist. String.valueOf turns a missing tag
        // into "null", which fails here.
        assertEquals("true", String.valueOf(host.current().findViewById(com.evberen.scope.R.id.details_watchlist_icon).getTag()));

        // Back to the home screen first, where the drawer is opened.
        host.back();
        Launches.openDrawer(host);
        // The drawer's Favourites (nav_favourites) opens the favourites grid.
        assertTrue(host.screen(), host.tap("Favourites"));

        String screen = host.screen();
        assertTrue(screen, screen.contains("fragment: app.details.GridFragment"));
        assertTrue(screen, screen.contains("Orbit"));
        // Static was never added, so its absence shows the grid lists only the user's favourites.
        assertTrue(screen, !screen.contains("Static"));
    }

    @Test
    public void guestIsAskedToSignIn() {
        Host host = laterLaunch();
        assertTrue(host.screen(), host.tap("Orbit"));
        assertTrue(host.screen(), host.tap("details_watchlist"));

        // A guest's tap only shows the sign-in message, taken from the string resources.
        assertEquals(host.screen(), string(com.evberen.scope.R.string.sign_in_watchlist), ShadowToast.getTextOfLatestToast());
        // The toggle stays off for a guest.
        assertEquals("false", String.valueOf(host.current().findViewById(com.evberen.scope.R.id.details_watchlist_icon).getTag()));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A first launch, left by signing in from the intro, then the later launch (a guest). */
    private static Host laterLaunch() {
        Host host = Launches.laterLaunch(backend);
        // The test user must not be signed in, or the guest test would pass through the signed-in
        // path.
        assertNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        return host;
    }

    /** The later launch, then the drawer's sign-in as the test user. */
    private static Host signedIn() {
        Host host = laterLaunch();
        Launches.signIn(host, "viewer@example.com", "secret123");
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        assertNotNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        host.drawFrames(40); // lets the drawer close
        return host;
    }

}
