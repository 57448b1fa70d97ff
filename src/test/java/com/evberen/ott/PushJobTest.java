package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evberen.ottsdk.OttSDK;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.model.InstallErrorCode;
import com.clevertap.android.sdk.CleverTapAPI;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Push: with the app on its home screen (its MiPush id passed on to CleverTap), a CleverTap data
 * message that FCM hands to the manifest's messaging service is rendered as a notification;
 * tapping it opens the app on the message's launch URL (the splash hands the link to
 * MainActivity, which opens that page). App update: a newer client version from the location
 * service makes MainActivity ask Play's update service, which is absent, and the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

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
        // Clears the published client version. Otherwise the "2" from the update test would make
        // every later launch on this shared Backend ask Play again.
        backend.publishClientVersion("android", null);
        // regId is static. Left set, this id would carry into the next test's launch.
        MiPushClient.regId = null;
        // The init URL property and the OttSDK instance outlive a test. Clearing both makes each
        // test's launch set them up again.
        System.clearProperty("ott.init.url");
        OttSDK.releaseInstance();
    }

    @Test
    public void pushMessageNotifiesAndTapOpensLaunchUrl() throws Exception {
        // The device's MiPush registration id (the stand-in hands out none unless set).
        MiPushClient.regId = "mi-reg-0001";
        // MainActivity registers with MiPush during this launch, so regId must be set before it.
        Host host = Launches.laterLaunch(backend);
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        // MainActivity registered with MiPush and passed the id and region on to CleverTap.
        CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(RuntimeEnvironment.getApplication());
        assertEquals("mi-reg-0001", cleverTap.xiaomiToken);
        assertEquals("Global", cleverTap.xiaomiRegion);

        // The message as FCM delivers it: CleverTap's keys plus the app's launch URL.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("from", "1234567890");
        data.put("wzrk_pn", "true");
        data.put("wzrk_id", "1700000000_20261214");
        data.put("nt", "New tonight");
        data.put("nm", "The Long River is now streaming");
        data.put("launchurl", "movie/the-long-river");
        assertTrue(host.push(data));
        assertTrue(host.screen(), host.screen().contains("notification: New tonight / The Long River is now streaming"));

        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        List<Notification> posted = notifications.getAllNotifications();
        // Exactly one notification. Rendering the same message twice would fail here.
        assertEquals(1, posted.size());
        Notification shown = posted.get(0);
        assertEquals("New tonight", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("The Long River is now streaming", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertNotNull(shown.contentIntent);
        // The tap target carries the launch URL as the "launchurl" extra. That is what the splash
        // hands on to MainActivity.
        assertEquals("movie/the-long-river", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("launchurl"));

        // The tap.
        assertTrue(host.tapNotification());

        Activity now = host.current();
        assertEquals(host.screen(), MainActivity.class, now.getClass());
        // The reopened MainActivity must carry fromdeeplink=true, which shows it came through the
        // link path rather than an ordinary start.
        assertTrue(host.screen(), now.getIntent().getBooleanExtra("fromdeeplink", false));
        // MainActivity opened the launch URL's page: the content's details.
        assertTrue(host.screen(), host.screen().contains("[details_title] The Long River"));
    }

    @Test
    public void newerVersionAsksPlayAndAppGoesOn() throws Exception {
        // The platform names a newer build (version code 2; the app is 1): MainActivity's check
        // at start asks Play's update service, which is not on this host.
        backend.publishClientVersion("android", "2");
        Host host = Launches.laterLaunch(backend);

        Activity main = host.current();
        assertEquals(host.screen(), MainActivity.class, main.getClass());
        // appUpdateManager is private and read by reflection. Renaming the field breaks this test
        // at run time, not at compile time.
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("appUpdateManager");
        field.setAccessible(true);
        com.google.android.play.core.appupdate.AppUpdateManager manager =
                (com.google.android.play.core.appupdate.AppUpdateManager) field.get(main);
        assertNotNull("the update check did not ask Play", manager);
        com.google.android.gms.tasks.Task<?> info = manager.getAppUpdateInfo();
        // settle() lets Play's task finish before isComplete and getException are read.
        host.settle();
        // Play's answer: no Play Store here, so no update info; the app offers no update flow
        // and the home screen stays with its sections.
        assertTrue(info.isComplete());
        assertTrue(String.valueOf(info.getException()), info.getException() instanceof InstallException);
        assertEquals(InstallErrorCode.ERROR_PLAY_STORE_NOT_FOUND, ((InstallException) info.getException()).getErrorCode());
        // No outside intent means the failed check did not send the user out of the app.
        assertTrue(host.outsideIntents().toString(), host.outsideIntents().isEmpty());
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        assertTrue(host.screen(), host.screen().contains("New Movies"));
    }

}
