package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.onboarding.NewSignInFragment;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.rest.network.RestAdapter;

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
 * Sign-in from the app's start, as a user does it: a later launch opens MainActivity, the
 * drawer's sign-in opens LoadScreenActivity with NewSignInFragment, the user types the email and
 * password, and the encrypted sign-in of the stand-in backend stores the user; the app is back on
 * MainActivity signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    /**
     * Shared by the whole class. Each test starts signed out only because tearDown releases
     * OttSDK.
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
        System.clearProperty("ott.init.url");
        OttSDK.releaseInstance();
    }

    @Test
    public void signInWithEmailAndPasswordStoresUserAndReturnsHome() {
        Host host = openSignIn();

        assertTrue(host.screen(), host.type("emailEditText", "viewer@example.com"));
        assertTrue(host.screen(), host.type("passwordEditText", "secret123"));
        assertTrue(host.screen(), host.tap("sign_in_button"));

        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        assertNotNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        assertEquals("viewer@example.com", OttSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail());

        // The drawer now shows the signed-in user's profile (fetched again from the backend), not sign-in.
        Launches.openDrawer(host);
        // The username is the profile's country code and number, not the typed email. It can only
        // come from the backend's profile.
        assertTrue(host.screen(), host.screen().contains("[username] +94-700000001"));
        // tap returns false when no sign_in_button is on screen. That is how the test checks that
        // the drawer left sign-in mode.
        assertFalse(host.screen(), host.tap("sign_in_button"));
    }

    @Test
    public void signInWithMobileAndPassword() {
        Host host = openSignIn();
        // Digits turn the field to mobile mode: the sign-in sends the country code with the number.
        assertTrue(host.screen(), host.type("emailEditText", "700000001"));
        assertTrue(host.screen(), host.type("passwordEditText", "secret123"));
        assertTrue(host.screen(), host.tap("sign_in_button"));

        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        assertNotNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        // The mobile number and the email lead to the same stored user.
        assertEquals("viewer@example.com", OttSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail());
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowErrorsAndStaySignedOut() {
        Host host = openSignIn();

        // The screen's own checks: an empty login id, then an empty password, never reach the backend.
        assertTrue(host.screen(), host.tap("sign_in_button"));
        // An empty login id is reported before the password is checked at all.
        assertTrue(host.screen(), host.screen().contains("[tvEmailError] " + string(com.evberen.scope.R.string.errorWrongEmailMobileField)));
        assertTrue(host.screen(), host.type("emailEditText", "viewer@example.com"));
        assertTrue(host.screen(), host.tap("sign_in_button"));
        assertTrue(host.screen(), host.screen().contains("[tvPasswordError] " + string(com.evberen.scope.R.string.error_empty_password)));
        // No toast yet. The backend's refusal arrives as a toast, so its absence shows neither
        // error above reached the backend.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The backend refuses a wrong password; the screen shows its message and stays.
        assertTrue(host.screen(), host.type("passwordEditText", "wrong-password"));
        assertTrue(host.screen(), host.tap("sign_in_button"));

        // After a refusal the user stays on LoadScreenActivity, signed out, with the typed email
        // kept for another try.
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        assertEquals("Invalid login id or password", ShadowToast.getTextOfLatestToast());
        assertNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        assertTrue(host.screen(), host.screen().contains("[emailEditText] viewer@example.com"));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The first launch (intro's sign-in marks it done), then a later launch and the drawer's sign-in. */
    private static Host openSignIn() {
        Host host = Launches.laterLaunch(backend);
        // Fails at once if an earlier test left a user stored.
        assertNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("sign_in_button"));
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        assertTrue(host.screen(), host.screen().contains("fragment: " + NewSignInFragment.class.getName()));
        return host;
    }
}
