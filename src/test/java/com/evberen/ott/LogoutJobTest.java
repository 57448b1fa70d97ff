package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.evberen.ott.fragments.AppDialogFragment;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.rest.network.RestAdapter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Logout from the drawer, from the app's start: a later launch, the drawer's sign-in with the
 * stand-in's test user, then the drawer's sign-out and the confirmation of MainActivity's logout
 * dialog. The SDK's logout ends the user on the stand-in; the app clears the stored user and
 * restarts MainActivity, whose drawer offers sign-in again.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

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
        // Both are per-test state: the init URL that a launch reads and the SDK singleton.
        // Clearing them makes the next test build a new instance instead of reusing this one's
        // signed-in state.
        System.clearProperty("ott.init.url");
        OttSDK.releaseInstance();
    }

    @Test
    public void signOutFromDrawerClearsUserAndOffersSignInAgain() {
        Host host = signIn();
        Activity signedIn = host.current();
        // The session id is read while signed in, so the backend can still be asked about this
        // same session after the sign-out.
        String session = OttSDK.getInstance().getPreferenceManager().getSessionId();
        assertTrue(userInfo(session), userInfo(session).contains("viewer@example.com"));

        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("sign_out_button"));
        // The latest dialog is the one the sign-out tap just opened; null here means the tap
        // showed nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(host.screen(), dialog);
        assertTrue(dialog.isShowing());
        assertEquals(string(com.evberen.scope.R.string.do_you_want_logout),
                ((TextView) dialog.findViewById(com.evberen.scope.R.id.delink_confirmation_text1)).getText().toString());
        assertTrue(host.screen(), host.screen().contains("dialog: " + AppDialogFragment.class.getName()));
        // The user confirms with the dialog's sign-out button.
        assertTrue(host.screen(), host.tap("active_button"));

        assertNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        // The activity must be a new instance. A resumed MainActivity of the same class would pass
        // the check above but fail this one.
        assertTrue("MainActivity restarted", signedIn != host.current());
        Launches.openDrawer(host);
        assertTrue(host.screen(), host.screen().contains("[sign_in_button]"));
        // The username row (the test user's number) must be gone along with the stored user.
        assertFalse(host.screen(), host.screen().contains("[username] +94-700000001"));
        // The stand-in ended the user of the session that signed out.
        assertTrue(userInfo(session), userInfo(session).contains("\"code\":-2"));
    }

    @Test
    public void cancelInLogoutDialogKeepsUserSignedIn() {
        Host host = signIn();
        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("sign_out_button"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(host.screen(), dialog);
        assertTrue(host.screen(), host.tap("inactive_button"));

        assertFalse(dialog.isShowing());
        assertNotNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        Launches.openDrawer(host);
        assertTrue(host.screen(), host.screen().contains("[username] +94-700000001"));
        // The dialog can be opened again (MainActivity's guard against repeated taps is reset).
        assertTrue(host.screen(), host.tap("sign_out_button"));
        assertTrue(host.screen(), ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The stand-in's answer to GET auth/user/info on a session id, as text. */
    private static String userInfo(String sessionId) {
        // getInputStream throws on an HTTP error status, and that becomes a test failure. So the
        // signed-out check needs a successful answer whose body carries the code.
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.baseUrl() + "/service/api/auth/user/info").openConnection();
            // The session is passed as the "session-id" header, not as a query parameter.
            c.setRequestProperty("session-id", sessionId);
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The first launch, a later launch, and the drawer's sign-in with the test user. */
    private static Host signIn() {
        Host host = Launches.laterLaunch(backend);
        // The backend's test user. Any other pair would fail the sign-in and the assertions below.
        Launches.signIn(host, "viewer@example.com", "secret123");
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        assertNotNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        return host;
    }

}
