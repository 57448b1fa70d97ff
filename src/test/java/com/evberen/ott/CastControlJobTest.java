package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.RokuService;
import com.evberen.ottsdk.OttSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.cast.CastDeviceDialog;
import app.player.PlayerFragment;
import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Job: control what plays on the cast device. Signed in, the user picks the device the ConnectSDK
 * stand-in found, plays a free content (it goes to the device and the phone shows the cast player),
 * pauses and resumes it with the cast player's play button, pauses it from the full controls the
 * mini controller opens, then opens the route button's dialog ("Connected to ...") and disconnects:
 * the device stops, and the next content watched plays on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class CastControlJobTest {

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
    public void pauseResumeAndDisconnectBackToPhone() {
        Host host = Launches.laterLaunch(backend);
        Launches.signIn(host, "viewer@example.com", "secret123");
        host.drawFrames(40);

        // The device is registered with the discovery manager before the dialog opens, so the
        // dialog lists it.
        RokuService roku = new RokuService();
        ConnectableDevice tv = new ConnectableDevice("192.168.1.51", "Bedroom TV", "Roku", "3900X");
        tv.addService(roku);
        DiscoveryManager.getInstance().addDevice(tv);
        MainActivity main = (MainActivity) host.current();
        CastDeviceDialog.show(main.getSupportFragmentManager());
        host.settle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(com.evberen.scope.R.id.deviceListView);
        // Row 0 is the only device added.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        host.settle();

        assertTrue(host.screen(), host.tap("Cold Trail"));
        assertTrue(host.screen(), host.tap("details_watch"));
        assertTrue(host.screen(), host.screen().contains("fragment: app.cast.controls.CastPlayerFragment"));

        // The cast player's play button pauses the device, then resumes it.
        assertTrue(host.screen(), host.tap("play_yupp"));
        // roku.commands records every command sent, and only the latest one is checked.
        assertEquals("pause", roku.commands.get(roku.commands.size() - 1));
        assertTrue(host.screen(), host.tap("play_yupp"));
        assertEquals("play", roku.commands.get(roku.commands.size() - 1));

        // The mini controller opens the full cast controls, whose play button pauses it too.
        assertTrue(host.screen(), host.tap("Casting to Bedroom TV"));
        // The mini controller's tap opens CastPlayerActivity over MainActivity, and back returns
        // to MainActivity.
        assertEquals(host.screen(), com.evberen.ott.cast.CastPlayerActivity.class, host.current().getClass());
        assertTrue(host.screen(), host.tap("playButton"));
        assertEquals("pause", roku.commands.get(roku.commands.size() - 1));
        host.back();
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());

        // The cast player's route button offers to disconnect the device.
        assertTrue(host.screen(), host.tap("media_route_button"));
        Dialog connected = ShadowDialog.getLatestDialog();
        // found collects the results of both searches. The Disconnect view is therefore the last
        // element, which is why size() - 1 is clicked.
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        connected.getWindow().getDecorView().findViewsWithText(found, "Connected to Bedroom TV", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no 'Connected to Bedroom TV' title", found.isEmpty());
        connected.getWindow().getDecorView().findViewsWithText(found, "Disconnect", android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        host.settle();

        assertFalse(main.castManager.isConnected());
        assertEquals("stop", roku.commands.get(roku.commands.size() - 1));
        // The command count after disconnecting, used to prove that nothing more reaches the
        // device.
        int sent = roku.commands.size();

        // Play is back on the phone: the next content watched (Static, free, from Orbit's
        // related row) plays in the phone's own player and nothing more goes to the device.
        assertTrue(host.screen(), host.tap("Orbit"));
        assertTrue(host.screen(), host.tap("Static"));
        assertTrue(host.screen(), host.screen().contains("[details_title] Static"));
        // The details pages lie stacked in one frame; the top one's Watch now (the host taps the first).
        androidx.fragment.app.Fragment top = null;
        // The last DetailsFragment in the manager's list is taken as the top page. Tapping by text
        // would hit the first Watch now on screen instead.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.details.DetailsFragment) top = f;
        }
        top.getView().findViewById(com.evberen.scope.R.id.details_watch).performClick();
        host.settle();
        PlayerFragment player = (PlayerFragment) main.getSupportFragmentManager()
                .findFragmentById(com.evberen.scope.R.id.player_fragment_container);
        assertTrue(host.screen(), player.player != null && player.player.getCurrentMediaItem() != null);
        assertEquals(backend.baseUrl() + "/media/110/index.m3u8",
                String.valueOf(player.player.getCurrentMediaItem().playbackProperties.uri));
        // The count must be unchanged. On failure, the full command list is shown.
        assertEquals(String.valueOf(roku.commands), sent, roku.commands.size());
        // The cast view inside the phone player is hidden once play is back on the phone.
        assertFalse(host.screen(), player.getView().findViewById(com.evberen.scope.R.id.chromecast_fragment).isShown());
    }
}
