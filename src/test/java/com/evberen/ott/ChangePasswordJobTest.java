package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.onboarding.ChangePasswordFragment;
import com.evberen.ott.fragments.onboarding.NewSignInFragment;
import com.evberen.ottsdk.OttSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Change password from the app's start: a later launch, sign-in from the drawer, then drawer
 * Settings, Account, the Password row's "Change password" link opens ChangePasswordFragment; the
 * user types the current and new password and saves. The stand-in checks the current password
 * and keeps the new one; the app signs the user out and opens sign-in, where the old password is
 * now refused and the new one signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {

    /**
     * Reassigned before each test, because a test that changes the password must not leave it
     * changed for the next.
     */
    private static Backend backend;

    /** A fresh stand-in per test: a changed password lives only in the Backend instance that took it. */
    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        // Stopping this test's backend drops the password it changed along with it.
        backend.stop();
        System.clearProperty("ott.init.url");
        OttSDK.releaseInstance();
    }

    @Test
    public void changePasswordThenOnlyTheNewOneSignsIn() {
        Host host = openChangePassword();

        assertTrue(host.screen(), host.type("currentPasswordEditText", "secret123"));
        assertTrue(host.screen(), host.type("newpasswordEditText", "newsecret456"));
        assertTrue(host.screen(), host.type("confirmpasswordEditText", "newsecret456"));
        // With the current password right and both new fields equal, saving signs the user out.
        assertTrue(host.screen(), host.tap("saveChangesPassword"));

        // The app signs the user out and restarts on its sign-in screen.
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        assertTrue(host.screen(), host.screen().contains("fragment: " + NewSignInFragment.class.getName()));
        assertNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        // The old password is refused now; the new one signs in.
        assertTrue(host.screen(), host.type("emailEditText", "viewer@example.com"));
        // The email typed above stays in its field after the refusal, so the second attempt
        // retypes only the password.
        assertTrue(host.screen(), host.type("passwordEditText", "secret123"));
        assertTrue(host.screen(), host.tap("sign_in_button"));
        // The refusal shows only as a toast; the user stays signed out.
        assertEquals("Invalid login id or password", ShadowToast.getTextOfLatestToast());
        assertNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        assertTrue(host.screen(), host.type("passwordEditText", "newsecret456"));
        assertTrue(host.screen(), host.tap("sign_in_button"));
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        assertEquals("viewer@example.com", OttSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail());
    }

    @Test
    public void wrongCurrentPasswordIsShownAndNothingChanges() {
        Host host = openChangePassword();
        // A wrong current password with a valid, matching new pair tests the current-password
        // check alone.
        assertTrue(host.screen(), host.type("currentPasswordEditText", "not-my-password"));
        assertTrue(host.screen(), host.type("newpasswordEditText", "newsecret456"));
        assertTrue(host.screen(), host.type("confirmpasswordEditText", "newsecret456"));
        assertTrue(host.screen(), host.tap("saveChangesPassword"));

        // The stand-in refuses (code -41): the screen shows it under the current password and stays.
        assertTrue(host.screen(), host.screen().contains("[tvCurrentPasswordError] Current password is incorrect"));
        assertTrue(host.screen(), host.screen().contains("fragment: " + ChangePasswordFragment.class.getName()));
        assertNotNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());
    }

    /** Later launch, sign-in from the drawer, then Settings, Account and the Password row's link. */
    private static Host openChangePassword() {
        Host host = Launches.laterLaunch(backend);
        // The same password that openChangePassword's callers then type as the current one.
        Launches.signIn(host, "viewer@example.com", "secret123");
        assertNotNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("Settings"));
        assertTrue(host.screen(), host.tap("Account"));
        assertTrue(host.screen(), host.scroll("fragment_recycler_view")); // the Password row is below the first screenful
        assertTrue(host.screen(), host.tap("Change password"));
        assertTrue(host.screen(), host.screen().contains("fragment: " + ChangePasswordFragment.class.getName()));

        return host;
    }

}
