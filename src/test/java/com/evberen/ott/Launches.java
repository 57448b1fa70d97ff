package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.rest.network.RestAdapter;

import org.robolectric.RuntimeEnvironment;

import stubs.backend.Backend;
import stubs.launcher.Host;

/** The launches that the job tests start from. */
final class Launches {

    private Launches() {
    }

    /** A first launch, left by signing in from the intro, then the later launch that reaches MainActivity. */
    static Host laterLaunch(Backend backend) {
        System.setProperty("ott.init.url", backend.baseUrl() + "/clients/tenant/init/live/tenant-live.json");
        Host first = new Host();
        first.launch();
        assertTrue(first.screen(), first.tap("intro_signin"));
        first.close();
        OttSDK.releaseInstance();
        RestAdapter.getInstance(RuntimeEnvironment.getApplication()).resetClient();

        Host later = new Host();
        Activity shown = later.launch();
        assertEquals(later.screen(), MainActivity.class, shown.getClass());
        return later;
    }

    /** The drawer's sign-in: LoadScreenActivity's sign-in screen, the login id and password typed, then submitted. */
    static void signIn(Host host, String loginId, String password) {
        openDrawer(host);
        assertTrue(host.screen(), host.tap("sign_in_button"));
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        assertTrue(host.screen(), host.type("emailEditText", loginId));
        assertTrue(host.screen(), host.type("passwordEditText", password));
        assertTrue(host.screen(), host.tap("sign_in_button"));
    }

    /** Taps the toolbar's menu button (no id or text: found by its spoken label) and lets the drawer slide open. */
    static void openDrawer(Host host) {
        host.drawFrames(40); // lets a drawer that was closing settle first
        assertTrue(host.screen(), host.tapDescribed(RuntimeEnvironment.getApplication().getString(com.evberen.scope.R.string.navigation_drawer_open)));
        host.drawFrames(40);
    }
}
