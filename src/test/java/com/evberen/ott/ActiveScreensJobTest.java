package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.AppDialogFragment;
import com.evberen.ottsdk.OttSDK;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.list.ListFragment;
import app.player.PlayerFragment;
import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Job: active screens. The viewer watches on another device (the living-room TV, the test's call
 * to the stand-in), which fills data/concurrency.json's one screen. Signed in on the phone, the
 * viewer opens Settings, "Active screens": the list (GET v1/stream/active/sessions) names that
 * device; "Close" ends its session (POST v1/stream/session/end). The slot is free: a stream the
 * phone then plays passes its concurrent-stream poll. A screen that stopped meanwhile gets the
 * stand-in's -4000, which the list shows as a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveScreensJobTest {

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
    public void endingAnotherScreenFreesTheSlot() throws Exception {
        // The other device's stream is opened before the phone launches, so it already fills the
        // viewer's one screen. The returned key identifies that session.
        String tv = backend.openStreamElsewhere("viewer@example.com", "movie/orbit", "Living Room TV");
        Host host = Launches.laterLaunch(backend);
        Launches.signIn(host, "viewer@example.com", "secret123");
        assertNotNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("Settings"));
        assertTrue(host.screen(), host.tap("Active screens"));
        assertTrue(host.screen(), host.screen().contains("[device_name] Living Room TV"));
        // The list is added over the Settings list: its opaque background hides the Settings rows.
        View list = null;
        // If several ListFragments are present, the last one found is taken.
        for (Fragment f : ((LoadScreenActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ListFragment) list = f.getView();
        }
        // Without an opaque background, the Settings rows beneath would show through the list.
        assertTrue(host.screen(), list.getBackground() != null && list.getBackground().getOpacity() == PixelFormat.OPAQUE);

        assertTrue(host.screen(), host.tap("Close"));
        assertFalse(backend.openStreamsOf("viewer@example.com").contains(tv));
        Dialog confirm = null;
        for (Fragment f : ((LoadScreenActivity) host.current()).getSupportFragmentManager().getFragments()) {
            // The confirmation is found through its fragment, not through ShadowDialog.
            if (f instanceof AppDialogFragment) confirm = ((AppDialogFragment) f).getDialog();
        }
        assertTrue(host.screen(), confirm != null && confirm.isShowing());
        assertEquals("Remove Living Room TV from your active screens?",
                String.valueOf(((TextView) confirm.findViewById(com.evberen.scope.R.id.success_header_text)).getText()));
        confirm.findViewById(com.evberen.scope.R.id.start_watching).performClick();
        host.settle();

        // Back on the home screen, the phone plays a stream: its poll finds the one screen free.
        while (!(host.current() instanceof MainActivity)) host.back();
        assertTrue(host.screen(), host.tap("Cold Trail"));
        assertTrue(host.screen(), host.tap("details_watch"));
        MainActivity main = (MainActivity) host.current();
        PlayerFragment fragment = (PlayerFragment) main.getSupportFragmentManager()
                .findFragmentById(com.evberen.scope.R.id.player_fragment_container);
        assertTrue(host.screen(), fragment.player != null);
        assertEquals(host.screen(), com.google.android.exoplayer2.Player.STATE_READY, fragment.player.getPlaybackState());
        // Moves the main looper's clock 61 seconds ahead, so the player's timed concurrent-stream
        // poll runs within the test.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        host.settle();
        // Only the phone's own stream is open now.
        assertEquals(1, backend.openStreamsOf("viewer@example.com").size());
        assertNotNull(host.screen(), fragment.player);
        // The poll passed: the player is kept, and no active-screen dialog is shown.
        assertNull(host.screen(), main.getSupportFragmentManager().findFragmentByTag("playerActiveScreenDialog"));
    }

    @Test
    public void aScreenThatStoppedMeanwhileCannotBeEnded() throws Exception {
        String tv = backend.openStreamElsewhere("viewer@example.com", "movie/orbit", "Living Room TV");
        Host host = Launches.laterLaunch(backend);
        Launches.signIn(host, "viewer@example.com", "secret123");
        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("Settings"));
        assertTrue(host.screen(), host.tap("Active screens"));
        assertTrue(host.screen(), host.screen().contains("[device_name] Living Room TV"));

        // The TV stops before the user closes it here: the stand-in answers -4000, shown as a toast.
        assertTrue(backend.endStream(tv));
        assertTrue(host.screen(), host.tap("Close"));
        assertEquals("No active stream session for this key", ShadowToast.getTextOfLatestToast());
    }
}
