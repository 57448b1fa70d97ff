package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import app.player.PlayerFragment;
import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Job: play a stream, its entitlement check. From the app's start (a later launch, signed out),
 * the user taps a paid content's card (Orbit, content 108, payType paid) and then "Watch now";
 * the stand-in answers page/stream with the in-body error 402 and its sign-in message, and the
 * player shows its error view with that message instead of starting: no media item is loaded.
 * Signed in without a package (viewer@example.com), the refusal asks to subscribe instead.
 */
@RunWith(RobolectricTestRunner.class)
public class EntitlementJobTest {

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
        // No location is set by these tests, so only the init URL and the SDK singleton need
        // clearing.
        System.clearProperty("ott.init.url");
        OttSDK.releaseInstance();
    }

    @Test
    public void signedOutUserCannotPlayPaidContent() {
        Host host = Launches.laterLaunch(backend);
        // The card is tapped by its title. Orbit is the paid content, so page/stream refuses it.
        assertTrue(host.screen(), host.tap("Orbit"));
        assertTrue(host.screen(), host.screen().contains("[details_title] Orbit"));
        assertTrue(host.screen(), host.tap("details_watch"));
        // The fragment is found by its container id so that its errorLayout and player fields can
        // be read directly.
        PlayerFragment fragment = (PlayerFragment) ((MainActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(com.evberen.scope.R.id.player_fragment_container);
        // The stand-in refuses the stream (in-body error 402); StreamCallback.onFailure shows the
        // player's error view, its docked line carrying the refusal's message, and no stream loads.
        assertTrue(host.screen(), host.current() instanceof MainActivity);
        assertTrue(host.screen(), host.screen().contains("[error_text_view] Unable to play this video"));
        assertTrue(host.screen(), host.screen().contains("[dock_error_text_view] Sign in to watch this content"));
        assertTrue(host.screen(), fragment.errorLayout.isShown());
        // The player may never be built when the refusal comes first. Either way, no media item
        // may be loaded.
        assertTrue(host.screen(), fragment.player == null || fragment.player.getCurrentMediaItem() == null);
        // Signed out, the refusal asks to sign in, not to subscribe.
        assertFalse(host.screen(), host.screen().contains("Subscribe to a package"));
    }

    @Test
    public void signedInUserWithoutPackageIsAskedToSubscribe() {
        Host host = Launches.laterLaunch(backend);
        // The stand-in's viewer@example.com holds no package.
        host.drawFrames(40);
        // The menu button has no id or text, so it is found by its content description.
        assertTrue(host.screen(), host.tap(RuntimeEnvironment.getApplication().getString(com.evberen.scope.R.string.navigation_drawer_open)));
        host.drawFrames(40);
        assertTrue(host.screen(), host.tap("sign_in_button"));
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        assertTrue(host.screen(), host.type("emailEditText", "viewer@example.com"));
        assertTrue(host.screen(), host.type("passwordEditText", "secret123"));
        assertTrue(host.screen(), host.tap("sign_in_button"));
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        // Lets the home screen redraw after sign-in so the Orbit card can be found.
        host.drawFrames(40);

        assertTrue(host.screen(), host.tap("Orbit"));
        assertTrue(host.screen(), host.tap("details_watch"));
        PlayerFragment fragment = (PlayerFragment) ((MainActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(com.evberen.scope.R.id.player_fragment_container);
        assertTrue(host.screen(), host.screen().contains("[error_text_view] Unable to play this video"));
        // This is the same refusal path as when signed out. Only the message differs, because the
        // user is signed in without a package.
        assertTrue(host.screen(), host.screen().contains("[dock_error_text_view] Subscribe to a package to watch this content"));
        assertTrue(host.screen(), fragment.player == null || fragment.player.getCurrentMediaItem() == null);
    }
}
