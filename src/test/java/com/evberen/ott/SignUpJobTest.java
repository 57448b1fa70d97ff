package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.onboarding.LanguageSelectionFragment;
import com.evberen.ott.fragments.onboarding.NewOTPVerificationFragment;
import com.evberen.ott.fragments.onboarding.SignUpFragment;
import com.evberen.ottsdk.model.User;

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
 * Sign-up from the app's start, as a user does it: a later launch opens MainActivity, the drawer's
 * sign-up opens LoadScreenActivity with SignUpFragment, the user types email, mobile and password,
 * ticks the consent and submits; the stand-in's v3/signup sends a random OTP to the mobile (read
 * here from the backend as the user reads the SMS), the OTP screen takes it, and v3/signup/complete
 * creates the user in the backend's memory and signs it in; the app is back on MainActivity.
 * Signed out, the new user signs in again with its mobile and password, and is asked its languages.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobTest {

    /**
     * One backend serves the whole class. Both tests create users in its memory, so each test uses
     * its own email and mobile.
     */
    private static Backend backend;

    /**
     * Started once before any test, because every test launches the app against it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * The system property and the SDK singleton outlive a single test in the JVM. Clearing both
     * lets the next test's launch set its own.
     */
    @After
    public void tearDown() {
        System.clearProperty("ott.init.url");
        OttSDK.releaseInstance();
    }

    @Test
    public void signUpWithOtpCreatesUserAndSignsIn() {
        Host host = openSignUp();

        assertTrue(host.screen(), host.type("emailEditText", "newviewer@example.com"));
        assertTrue(host.screen(), host.type("mobileEditText", "700000077"));
        assertTrue(host.screen(), host.type("passwordEditText", "secret123"));
        assertTrue(host.screen(), host.tap("termAndConditionCheck"));
        // The mobile is sent with the country code shown beside it, e.g. "94-700000077".
        String countryCode = ((android.widget.TextView) host.current().findViewById(com.evberen.scope.R.id.ccEditText))
                .getText().toString().replace("+", "");
        assertTrue(host.screen(), host.screen().contains("[sign_up_button] Sign up"));
        assertTrue(host.screen(), host.tap("sign_up_button"));

        assertTrue(host.screen(), host.screen().contains("fragment: " + NewOTPVerificationFragment.class.getName()));
        assertTrue(host.screen(), host.screen().contains("[submitOTP] Verify") && host.screen().contains("[backButton] Back"));
        // The OTP is kept under the mobile as the app sends it: the country code, a dash, then the
        // number.
        String otp = backend.signupOtp(countryCode + "-700000077");
        assertNotNull(host.screen(), otp);
        // No user exists until the OTP is accepted. Sending the form only asks for a code.
        assertTrue(backend.signedUpUsers().isEmpty());

        // A wrong code is refused by the backend: the screen shows its message, nobody is created.
        String wrong = otp.equals("999999") ? "100000" : String.valueOf(Integer.parseInt(otp) + 1);
        // The wrong code is the real one plus one, e.g. 123456 gives 123457. 999999 would give
        // seven digits, so it becomes 100000.
        assertTrue(host.screen(), host.type("otpEditText", wrong));
        assertTrue(host.screen(), host.tap("submitOTP"));
        // A refusal shows only as a toast. The app stays on the OTP screen inside
        // LoadScreenActivity.
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        assertTrue(backend.signedUpUsers().isEmpty());
        // A refused code stores no signed-in user.
        assertNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        // The same OTP field takes the right code after the refusal.
        assertTrue(host.screen(), host.type("otpEditText", otp));
        assertTrue(host.screen(), host.tap("submitOTP"));

        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        // Exactly one user after the wrong and the right attempt: the refused try created nothing.
        assertEquals(1, backend.signedUpUsers().size());
        assertEquals("newviewer@example.com", backend.signedUpUsers().get(0).get("email"));
        User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
        assertNotNull(host.screen(), user);
        assertEquals("newviewer@example.com", user.getEmail());
    }

    @Test
    public void signedUpUserSignsInAgainWithItsPassword() {
        Host host = openSignUp();
        assertTrue(host.screen(), host.type("emailEditText", "second@example.com"));
        assertTrue(host.screen(), host.type("mobileEditText", "700000078"));
        assertTrue(host.screen(), host.type("passwordEditText", "pass4567"));
        assertTrue(host.screen(), host.tap("termAndConditionCheck"));
        String countryCode = ((android.widget.TextView) host.current().findViewById(com.evberen.scope.R.id.ccEditText))
                .getText().toString().replace("+", "");
        assertTrue(host.screen(), host.tap("sign_up_button"));
        assertTrue(host.screen(), host.type("otpEditText", backend.signupOtp(countryCode + "-700000078")));
        assertTrue(host.screen(), host.tap("submitOTP"));
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());

        // Sign out from the drawer, then sign in with the new account's mobile (the sign-in field
        // turns to mobile mode for digits, with the country code beside it) and password.
        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("sign_out_button"));
        // Sign-out asks for confirmation first. Its dialog's active_button confirms, and settle
        // lets the sign-out finish before the check.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.evberen.scope.R.id.active_button).performClick();
        host.settle();
        assertNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        Launches.signIn(host, "700000078", "pass4567");

        User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
        assertNotNull(host.screen(), user);
        assertEquals("second@example.com", user.getEmail());
        // The new account has no languages yet, so the app asks for them first.
        assertTrue(host.screen(), host.screen().contains("fragment: " + LanguageSelectionFragment.class.getName()));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The first launch (intro's sign-in marks it done), then a later launch and the drawer's sign-up. */
    private static Host openSignUp() {
        // After the first launch the drawer is reached as a guest. The assertion fails early if a
        // user were still stored.
        Host host = Launches.laterLaunch(backend);
        assertNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("sign_up_button"));
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        assertTrue(host.screen(), host.screen().contains("fragment: " + SignUpFragment.class.getName()));
        return host;
    }
}
