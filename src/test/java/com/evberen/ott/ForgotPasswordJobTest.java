package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.onboarding.ForgotPasswordFragment;
import com.evberen.ott.fragments.onboarding.NewSignInFragment;
import com.evberen.ott.fragments.onboarding.ResetPasswordFragment;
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
 * Forgot password from the app's start: a later launch, the drawer's sign-in, the sign-in screen's
 * forgot-password link opens ForgotPasswordFragment; the user types the email and asks for a code
 * (op get/otp), which the stand-in sends (read here from the backend as the user reads the mail);
 * ResetPasswordFragment takes the code and the new password (auth/update/password). A wrong code is
 * refused; with the right one the app opens sign-in, where the old password now fails and the new
 * one signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest {

    private static Backend backend;

    /** A fresh stand-in per test: a reset password lives only in the Backend instance that took it. */
    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        // Stopped per test, so a password reset in one test cannot leak into the next.
        backend.stop();
        System.clearProperty("ott.init.url");
        OttSDK.releaseInstance();
    }

    @Test
    public void resetWithTheSentCodeThenOnlyTheNewPasswordSignsIn() {
        Host host = openForgotPassword();
        assertTrue(host.screen(), host.type("emailEditText", "viewer@example.com"));
        assertTrue(host.screen(), host.tap("Get OTP"));

        assertTrue(host.screen(), host.screen().contains("fragment: " + ResetPasswordFragment.class.getName()));
        assertTrue(host.screen(), host.screen().contains("[saveChangesPassword] Save changes"));
        assertEquals("OTP sent to viewer@example.com", ShadowToast.getTextOfLatestToast());
        // Read from the backend, as the user would read the mail. It is null if no code was sent.
        String otp = backend.otp("viewer@example.com");
        assertNotNull(otp);

        // A wrong code is refused by the stand-in: the screen shows its message and stays.
        assertTrue(host.screen(), host.type("otpEditText", otp.equals("9999") ? "1000" : String.valueOf(Integer.parseInt(otp) + 1)));
        // The two passwords match, so only the code can be what is refused.
        assertTrue(host.screen(), host.type("newpasswordEditText", "newsecret456"));
        assertTrue(host.screen(), host.type("confirmpasswordEditText", "newsecret456"));
        assertTrue(host.screen(), host.tap("saveChangesPassword"));
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertTrue(host.screen(), host.screen().contains("fragment: " + ResetPasswordFragment.class.getName()));

        // Only the code is retyped. The password fields keep "newsecret456" from the refused try.
        assertTrue(host.screen(), host.type("otpEditText", otp));
        assertTrue(host.screen(), host.tap("saveChangesPassword"));
        // An accepted reset leaves ForgotPassword and returns to LoadScreenActivity's sign-in
        // screen.
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        assertTrue(host.screen(), host.screen().contains("fragment: " + NewSignInFragment.class.getName()));

        // The old password is refused now; the new one signs in.
        assertTrue(host.screen(), host.type("emailEditText", "viewer@example.com"));
        // The password from before the reset.
        assertTrue(host.screen(), host.type("passwordEditText", "secret123"));
        assertTrue(host.screen(), host.tap("sign_in_button"));
        assertEquals("Invalid login id or password", ShadowToast.getTextOfLatestToast());
        // A refused sign-in must leave no logged user behind.
        assertNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        // The email typed above is still in its field, so only the password changes.
        assertTrue(host.screen(), host.type("passwordEditText", "newsecret456"));
        assertTrue(host.screen(), host.tap("sign_in_button"));
        assertNotNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        assertEquals("viewer@example.com", OttSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail());
    }

    @Test
    public void malformedOrUnknownEmailGetsNoCode() {
        Host host = openForgotPassword();
        // The same message is expected for both an empty and a malformed email.
        String wrongEmail = org.robolectric.RuntimeEnvironment.getApplication().getString(com.evberen.scope.R.string.errorWrongEmailField);

        // The screen's own checks: an empty or malformed email never reaches the stand-in.
        assertTrue(host.screen(), host.tap("Get OTP"));
        assertTrue(host.screen(), host.screen().contains("[tvEmailError] " + wrongEmail));
        // No dot after the domain, so the screen's own check rejects it.
        assertTrue(host.screen(), host.type("emailEditText", "viewer@example"));
        assertTrue(host.screen(), host.tap("Get OTP"));
        assertTrue(host.screen(), host.screen().contains("[tvEmailError] " + wrongEmail));

        // An email without an account is refused by the stand-in: its message shows, no code is sent.
        assertTrue(host.screen(), host.type("emailEditText", "nobody@example.com"));
        assertTrue(host.screen(), host.tap("Get OTP"));
        assertEquals("No account for nobody@example.com", ShadowToast.getTextOfLatestToast());
        assertTrue(host.screen(), host.screen().contains("fragment: " + ForgotPasswordFragment.class.getName()));
        // The backend recorded no code for an email without an account.
        assertNull(backend.otp("nobody@example.com"));
    }

    /** Later launch, the drawer's sign-in, then the sign-in screen's forgot-password link. */
    private static Host openForgotPassword() {
        Host host = Launches.laterLaunch(backend);
        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("sign_in_button"));
        // The forgot-password link is tapped by its id.
        assertTrue(host.screen(), host.tap("signin_forgotPwdTV"));
        assertTrue(host.screen(), host.screen().contains("fragment: " + ForgotPasswordFragment.class.getName()));
        return host;
    }
}
