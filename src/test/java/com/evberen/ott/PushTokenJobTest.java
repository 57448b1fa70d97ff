package com.evberen.ott;

import static org.junit.Assert.assertEquals;

import com.clevertap.android.sdk.CleverTapAPI;
import com.evberen.ott.cloudmessaging.FirebaseNotificationMessagingService;
import com.evberen.ottsdk.OttSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Push registration: with the app on its home screen, FCM hands the manifest's messaging service a
 * new device token; the service registers it with CleverTap (its stand-in), which is how CleverTap's
 * pushes reach this device.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenJobTest {

    /**
     * Shared by the whole class. tearDown resets only the init URL property and OttSDK.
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
    public void newFcmTokenIsRegisteredWithCleverTap() {
        Host host = Launches.laterLaunch(backend);
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());

        // The service is built directly. onNewToken is the call FCM makes when the token changes,
        // so no message or push is needed to reach the CleverTap registration.
        FirebaseNotificationMessagingService service =
                Robolectric.buildService(FirebaseNotificationMessagingService.class).create().get();
        service.onNewToken("fcm-token-42");

        assertEquals("fcm-token-42", CleverTapAPI.getDefaultInstance(RuntimeEnvironment.getApplication()).fcmToken);
    }
}
