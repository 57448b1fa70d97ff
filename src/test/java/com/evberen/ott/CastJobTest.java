package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.RokuService;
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


import app.cast.CastDeviceDialog;
import app.cast.CastManager;
import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Job: cast to a device. From the app's start (a later launch), the user signs in, opens the cast
 * device chooser (CastDeviceDialog), which lists the device the ConnectSDK stand-in's discovery
 * found, and picks it: CastManager connects. Then the user plays a free content (Cold Trail) and
 * StreamCallback sends the stand-in's stream to the device instead of the phone's player: the
 * device's service records the play-media command with that stream's URL, and the phone shows the
 * cast player. Disconnecting stops the device. The chooser is opened with CastDeviceDialog.show,
 * the call the app's cast route button makes (the app's toolbar cast item stays hidden).
 */
@RunWith(RobolectricTestRunner.class)
public class CastJobTest {

    /**
     * One backend serves every test in this class; it is started once before the first test and
     * stopped after the last.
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
        // The init URL property and the OttSDK singleton are process-wide and outlive a test.
        // Clearing both keeps this test's backend and signed-in user out of the next test.
        System.clearProperty("ott.init.url");
        OttSDK.releaseInstance();
    }

    @Test
    public void chosenDevicePlaysTheContentsStream() {
        Host host = signedInLaterLaunch();
        // The stand-in's discovery finds a Roku on the network.
        RokuService roku = new RokuService();
        ConnectableDevice tv = new ConnectableDevice("192.168.1.50", "Living Room TV", "Roku", "3900X");
        tv.addService(roku);
        DiscoveryManager.getInstance().addDevice(tv);

        // The chooser, as the cast route button opens it, lists the device; the user picks it.
        CastDeviceDialog.show(((MainActivity) host.current()).getSupportFragmentManager());
        // A dialog fragment's show is committed later. Settling lets it run, so the latest dialog
        // is the chooser.
        host.settle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull(host.screen(), chooser);
        ListView list = chooser.findViewById(com.evberen.scope.R.id.deviceListView);
        assertEquals(1, list.getAdapter().getCount());
        // The adapter holds the discovered device object itself, so it compares equal to tv.
        assertEquals(tv, list.getAdapter().getItem(0));
        // Clicks row 0 through the adapter's own row view, as a tap on the first row would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        host.settle();
        CastManager cast = ((MainActivity) host.current()).castManager;
        assertTrue(cast.isConnected());
        assertEquals(tv, cast.getConnectedDevice());

        // Playing a free content now sends its stream to the device.
        assertTrue(host.screen(), host.tap("Cold Trail"));
        assertTrue(host.screen(), host.tap("details_watch"));
        assertFalse(host.screen(), roku.commands.isEmpty());
        // The stand-in builds the stream URL from the content's id; the app appends its dw=60.
        assertEquals("playMedia " + backend.baseUrl() + "/media/106/index.m3u8&dw=60", roku.commands.get(0));
        // The phone shows the cast player in place of its own.
        assertTrue(host.screen(), host.screen().contains("fragment: app.cast.controls.CastPlayerFragment in chromecast_fragment"));
        assertTrue(host.screen(), host.screen().contains("Casting to Living Room TV"));

        // Disconnecting stops the device.
        cast.stopCasting();
        // Casting is stopped before disconnecting. The device's commands must afterwards include
        // "stop".
        cast.disconnectDevice();
        assertFalse(cast.isConnected());
        assertTrue(String.valueOf(roku.commands), roku.commands.contains("stop"));
    }

    /**
     * Resolves a string resource, so a tap matches the label the app shows under the test's
     * configuration.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A first launch (left by the intro's sign-in), a later launch, then signing in from the drawer. */
    private static Host signedInLaterLaunch() {
        Host host = Launches.laterLaunch(backend);
        // Forty frames give the drawer time to settle before the next tap.
        host.drawFrames(40);
        assertTrue(host.screen(), host.tap(string(com.evberen.scope.R.string.navigation_drawer_open)));
        host.drawFrames(40);
        // This first tap on sign_in_button opens the sign-in form from the drawer. The second tap,
        // after typing, submits it.
        assertTrue(host.screen(), host.tap("sign_in_button"));
        assertTrue(host.screen(), host.type("emailEditText", "viewer@example.com"));
        assertTrue(host.screen(), host.type("passwordEditText", "secret123"));
        assertTrue(host.screen(), host.tap("sign_in_button"));
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        assertNotNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        host.drawFrames(40);
        return host;
    }
}
