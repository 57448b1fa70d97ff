package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.rest.network.RestAdapter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.details.IntroFragment;
import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * The app's start as Android runs it (the manifest's application, then its launcher activity),
 * through the launcher's host against the stand-in backend: splash, then the intro on a first
 * launch, MainActivity with the home tab's sections on a later one, the error screen when the
 * init fails.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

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
    public void firstLaunchShowsIntro() {
        // launch sets the init URL before the Host starts, so the splash's init reads this tenant
        // file.
        Host host = launch("live/tenant-live.json");

        assertEquals(SplashScreenActivity.class, host.current().getClass());
        // The resource id is spelled "into_frame" in the layout.
        Fragment shown = ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(com.evberen.scope.R.id.into_frame);
        assertTrue(String.valueOf(shown), shown instanceof IntroFragment);
    }

    @Test
    public void laterLaunchShowsHomeSections() {
        Host first = launch("live/tenant-live.json");
        // Signing in from the intro marks the first launch as done.
        assertTrue(first.tap("intro_signin"));
        first.close();
        // The SDK is released and the REST client reset so that the second Host initialises anew,
        // while the first-launch mark stays.
        OttSDK.releaseInstance();
        RestAdapter.getInstance(RuntimeEnvironment.getApplication()).resetClient();

        // No new init URL is set: the property from the first launch stays set until tearDown
        // clears it.
        Host later = new Host();
        Activity shown = later.launch();

        assertEquals(later.screen(), MainActivity.class, shown.getClass());
        assertTrue(later.screen(), later.screen().contains("New Movies"));
    }

    @Test
    public void failedInitShowsErrorScreen() {
        // This tenant's init answers that it is not supported.
        Host host = launch("uat/tenant-iptv.json");

        // A failed init leaves the app on the splash, which shows the error text.
        assertEquals(SplashScreenActivity.class, host.current().getClass());
        String expected = RuntimeEnvironment.getApplication().getString(com.evberen.ottsdk.R.string.error_notsupported);
        assertTrue(host.screen(), host.screen().contains("[error_text_view] " + expected));
    }

    private static Host launch(String initFile) {
        System.setProperty("ott.init.url", backend.baseUrl() + "/clients/tenant/init/" + initFile);
        Host host = new Host();
        host.launch();
        return host;
    }
}
