package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ottsdk.OttSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Removing from the watchlist, and the watchlist screen: a signed-in user adds "Orbit" from its
 * details and taps the toggle again, which removes it (NavigationUtils.removeFromWatchlist →
 * GET auth/user/favourite/item action=0); then adds "Cold Trail". The drawer's Watchlist (shown
 * because the config's menus hold "watchlist") opens WatchlistFragment, which lists what the
 * stand-in keeps for the user (GET auth/user/favourites/list): "Cold Trail" and not "Orbit".
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistRemoveJobTest {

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
    public void removedContentLeavesTheWatchlistScreen() {
        Host host = signedIn();
        assertTrue(host.screen(), host.tap("Orbit"));
        assertTrue(host.screen(), host.tap("details_watchlist"));
        assertEquals(host.screen(), "Added Orbit to your watchlist", ShadowToast.getTextOfLatestToast());
        // Reopened, the details know from the page that Orbit is in the watchlist: the tap removes it.
        host.back();
        assertTrue(host.screen(), host.tap("Orbit"));
        // The reopened details read the watchlist state from the page, not from the earlier tap.
        assertEquals("true", String.valueOf(host.current().findViewById(com.evberen.scope.R.id.details_watchlist_icon).getTag()));
        assertTrue(host.screen(), host.tap("details_watchlist"));
        assertEquals(host.screen(), "Removed Orbit from your watchlist", ShadowToast.getTextOfLatestToast());
        // The second tap turns the toggle off, and its toast confirms the removal.
        assertEquals("false", String.valueOf(host.current().findViewById(com.evberen.scope.R.id.details_watchlist_icon).getTag()));
        host.back();

        assertTrue(host.screen(), host.tap("Cold Trail"));
        assertTrue(host.screen(), host.tap("details_watchlist"));
        // Cold Trail is added after the removal, so the list must show a later add while leaving
        // out the removed item.
        assertEquals(host.screen(), "Added Cold Trail to your watchlist", ShadowToast.getTextOfLatestToast());
        host.back();

        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("Watchlist"));
        assertTrue(host.screen(), host.screen().contains("fragment: app.details.WatchlistFragment"));
        String list = Launches.content(host);
        assertTrue(host.screen(), list.contains("[title] Cold Trail"));
        // Orbit must be absent from the list content, not only from the toggle: the backend's list
        // changed.
        assertTrue(host.screen(), !list.contains("Orbit"));
    }

    @Test
    public void guestWatchlistAsksToSignIn() {
        Host host = Launches.laterLaunch(backend);
        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("Watchlist"));
        assertTrue(host.screen(), host.screen().contains("fragment: app.details.WatchlistFragment"));
        // No list is asked for a guest: the screen offers the sign-in instead (the guide tab's
        // layout, kept beside the home tab, has a button of the same id, so it is the list's one).
        android.view.View signIn = ((MainActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(com.evberen.scope.R.id.contentframe).getView().findViewById(com.evberen.scope.R.id.btnSignIn);
        // The button is taken from the list fragment's own view. The guide's layout has a button
        // with the same id.
        assertTrue(host.screen(), signIn.isShown());
        assertEquals(host.screen(), "Sign in", String.valueOf(((android.widget.TextView) signIn).getText()));
        // Clicked directly, since the button was found in the fragment rather than by its text.
        signIn.performClick();
        // Settling lets the sign-in screen's activity start before the check.
        host.settle();
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
    }

    /** The later launch, then the drawer's sign-in as the test user. */
    private static Host signedIn() {
        Host host = Launches.laterLaunch(backend);
        Launches.signIn(host, "viewer@example.com", "secret123");
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        // Frames let the drawer close, so later taps reach the home screen.
        host.drawFrames(40); // lets the drawer close
        return host;
    }
}
