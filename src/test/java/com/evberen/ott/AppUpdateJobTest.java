package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evberen.ottsdk.OttSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * The app-update check's rule (the job itself, a newer version asking Play and the app going on,
 * is PushJobTest's): MainActivity asks Play's update service only when the location service's
 * client version is newer than the app's; the same version (1) leaves Play unasked.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobTest {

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
        // Unpublishing the version keeps it from affecting the other tests that share this
        // backend.
        backend.publishClientVersion("android", null);
        System.clearProperty("ott.init.url");
        OttSDK.releaseInstance();
    }

    @Test
    public void sameVersionDoesNotAskPlay() throws Exception {
        // Publishes the same version as the app's, so no update should be offered.
        backend.publishClientVersion("android", "1");
        Host host = Launches.laterLaunch(backend);

        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        // Reads the private field by reflection. A null field means the update manager was never
        // created, so Play was not asked. Renaming the field breaks this test.
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("appUpdateManager");
        field.setAccessible(true);
        assertNull("the update check asked Play for the same version", field.get(host.current()));
        // The app went on to the home sections.
        assertTrue(host.screen(), host.screen().contains("New Movies"));
    }
}
