package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.onboarding.NewOTPVerificationFragment;
import com.evberen.ottsdk.OttSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Job: the device limit. A caller in India signs in with the mobile number (NewSignInFragment's
 * mode 3: UM.login → POST auth/v2/signup). The stand-in's devices@example.com already has its limit
 * of linked devices (data/devices.json), so it answers error 101; the app shows the delink dialog
 * (AppDialogFragment DELINK_DEVICE), and its Delink lists the linked devices (LinkedDevicesCallback
 * → GET auth/linked/devices/list), delinks the first (DeviceDelinkCallback → POST auth/delink/device)
 * and tries the sign-in again, which now passes the device check and goes on with the mobile's
 * OTP (NewOTPVerificationFragment) to the signed-in home screen. The dialog's Cancel removes no
 * device: the user stays signed out, and the next try meets the limit again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLimitJobTest {

    /**
     * The key backend.otp files this user's code under: the number typed into mobileEditText in
     * signInReachingTheLimit, with "91-" in front. Keep the two in step.
     */
    private static final String MOBILE = "91-9800000002";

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
        // Drops the India placement, so a later test in this class does not start with callers
        // placed in India.
        backend.locateCallersIn(null);
        System.clearProperty("ott.init.url");
        // The property and the SDK singleton are cleared so the next laterLaunch builds a fresh
        // SDK from its own init URL.
        OttSDK.releaseInstance();
    }

    @Test
    public void deviceLimitDelinksADeviceThenSignsIn() {
        Host host = launchInIndia();
        Dialog dialog = signInReachingTheLimit(host);

        // active_button is the delink dialog's Delink. It lists the linked devices, delinks the
        // first, then retries the sign-in.
        dialog.findViewById(com.evberen.scope.R.id.active_button).performClick();
        // Lets the list, delink and retried sign-in calls finish before the toast and screen are
        // read.
        host.settle();

        // The first linked device was removed, and the sign-in tried again reached the mobile's OTP.
        assertTrue(host.screen(), ShadowToast.showedToast("Removed Living room TV from your devices"));
        assertTrue(host.screen(), host.screen().contains("fragment: " + NewOTPVerificationFragment.class.getName()));
        String code = backend.otp(MOBILE);
        assertNotNull(host.screen(), code);
        assertTrue(host.screen(), host.type("otpEditText", code));
        assertTrue(host.screen(), host.tap("submitOTP"));

        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        assertNotNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        assertEquals("devices@example.com", OttSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail());
    }

    @Test
    public void cancelKeepsEveryDeviceAndTheUserSignedOut() {
        Host host = launchInIndia();
        Dialog dialog = signInReachingTheLimit(host);

        // inactive_button is the dialog's Cancel, which delinks nothing.
        dialog.findViewById(com.evberen.scope.R.id.inactive_button).performClick();
        host.settle();

        assertTrue(host.screen(), !dialog.isShowing());
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        assertNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        // Nothing was delinked: signing in again meets the limit again.
        assertTrue(host.screen(), signInReachingTheLimit(host) != dialog);
    }

    /** A later launch with the stand-in placing the caller in India, then the drawer's sign-in (mobile + OTP mode). */
    private static Host launchInIndia() {
        // Set before the launch so the sign-in screen comes up with mobileEditText rather than the
        // email field.
        backend.locateCallersIn("IN");
        Host host = Launches.laterLaunch(backend);
        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("sign_in_button"));
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        return host;
    }

    /** Signs in with the mobile of the user whose devices are at the limit; the stand-in's 101 brings the delink dialog. */
    private static Dialog signInReachingTheLimit(Host host) {
        assertTrue(host.screen(), host.type("mobileEditText", "9800000002"));
        assertTrue(host.screen(), host.tap("sign_in_button"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(host.screen(), dialog);
        assertTrue(host.screen(), dialog.isShowing());
        // The dialog is matched by its message, so no other dialog passes for the delink one.
        assertEquals(string(com.evberen.scope.R.string.delinkdevicemessage1),
                ((TextView) dialog.findViewById(com.evberen.scope.R.id.delink_confirmation_text1)).getText().toString());
        // The limit stops sign-in before any OTP is sent. A code here would mean the device check
        // was passed.
        assertNull(host.screen(), backend.otp(MOBILE));
        return dialog;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
