package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.onboarding.NewOTPVerificationFragment;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.User;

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
 * Mobile + OTP sign-in from the app's start, for a user whom the location service places in India
 * (the sign-in screen then asks only for the mobile number): the drawer's sign-in, the number, and
 * the stand-in's auth/v2/signup answers -40 with a code sent to "91-" + the number; the app opens
 * NewOTPVerificationFragment, and the code signs the user in (auth/signin, login mode 2). The code
 * is typed, or it comes again by "resend" and arrives as an SMS that the SMS Retriever hands to the
 * app's SMSBroadcastReceiver, which fills and submits it.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileOtpSignInJobTest {

    /**
     * This is the typed number with the "91-" country prefix. The backend keys sent codes by this
     * form, and the signed-in user's phone number must equal it.
     */
    private static final String MOBILE = "91-9876543210";

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        // This is set once for the whole class, so every test here signs in as a caller in India
        // and sees the mobile-only sign-in screen.
        backend.locateCallersIn("IN");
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
    public void mobileNumberAndTypedCodeSignIn() {
        Host host = openOtpScreen();
        // The code last sent to the number. A null means none was sent, which the malformed-number
        // test relies on.
        String otp = backend.otp(MOBILE);
        // The wrong code below is the real one plus one, kept to four digits: 4821 gives 4822, and
        // 9999 gives 1000 rather than 10000.
        assertNotNull(otp);

        // A wrong code is refused by the stand-in: the screen shows its message, nobody signs in.
        assertTrue(host.screen(), host.type("otpEditText", otp.equals("9999") ? "1000" : String.valueOf(Integer.parseInt(otp) + 1)));
        assertTrue(host.screen(), host.tap("submitOTP"));
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        assertNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        assertTrue(host.screen(), host.type("otpEditText", otp));
        assertTrue(host.screen(), host.tap("submitOTP"));
        assertSignedIn(host);
    }

    @Test
    public void resentCodeArrivesBySmsAndSignsIn() {
        Host host = openOtpScreen();
        String first = backend.otp(MOBILE);

        // The resend button is enabled once its countdown ends (the host's settle runs it out).
        assertTrue(host.screen(), host.tap("resendOTP"));
        assertEquals("OTP resent to " + MOBILE, ShadowToast.getTextOfLatestToast());
        // A resend replaces the code. An equal code here would make the lapsed-code check below
        // meaningless.
        assertNotEquals(first, backend.otp(MOBILE));

        // The first code lapsed with the resend.
        assertTrue(host.screen(), host.type("otpEditText", first));
        assertTrue(host.screen(), host.tap("submitOTP"));
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        // The SMS Retriever delivers the new code's SMS to the app's receiver.
        host.sms(backend.otpSms(MOBILE));
        assertSignedIn(host);
    }

    @Test
    public void malformedMobileNumberIsShownAndGetsNoCode() {
        Host host = Launches.laterLaunch(backend);
        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("sign_in_button"));
        assertTrue(host.screen(), host.screen().contains("[sign_in_button] Sign in"));
        // Five digits is too short for a mobile number. The screen refuses it before any request
        // is made.
        assertTrue(host.screen(), host.type("mobileEditText", "98765"));
        assertTrue(host.screen(), host.tap("sign_in_button"));

        assertTrue(host.screen(), host.screen().contains("[tvMobileError] "
                + RuntimeEnvironment.getApplication().getString(com.evberen.scope.R.string.errorWrongMobileField)));
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        // No code was requested for the short number under its prefixed form.
        assertNull(backend.otp("91-98765"));
    }

    /** Later launch in India, the drawer's sign-in (mobile only), the number, then the OTP screen. */
    private static Host openOtpScreen() {
        Host host = Launches.laterLaunch(backend);
        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("sign_in_button"));
        assertTrue(host.screen(), host.type("mobileEditText", "9876543210"));
        assertTrue(host.screen(), host.tap("sign_in_button"));
        assertTrue(host.screen(), host.screen().contains("fragment: " + NewOTPVerificationFragment.class.getName()));
        return host;
    }

    private static void assertSignedIn(Host host) {
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
        assertNotNull(host.screen(), user);
        // The stored phone number keeps the country prefix.
        assertEquals(MOBILE, user.getPhoneNumber());
    }
}
