package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.epg.EPGView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.rest.network.RestAdapter;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.backend.Backend;
import stubs.launcher.Host;

/** The launches that the job tests start from, and the steps and screen reads that they share. */
final class Launches {

    private Launches() {
    }

    /** A first launch, left by signing in from the intro, then the later launch that reaches MainActivity. */
    static Host laterLaunch(Backend backend) {
        // Set before any Host exists so both launches load the Backend's init file. Each test
        // clears it in tearDown.
        System.setProperty("ott.init.url", backend.baseUrl() + "/clients/tenant/init/live/tenant-live.json");
        Host first = new Host();
        first.launch();
        // Leaving the intro by its sign-in ends the first launch, so the next launch skips the
        // intro.
        assertTrue(first.screen(), first.tap("intro_signin"));
        first.close();
        // The SDK and the REST client are dropped so the later launch starts cold, without state
        // from the first.
        OttSDK.releaseInstance();
        RestAdapter.getInstance(RuntimeEnvironment.getApplication()).resetClient();

        Host later = new Host();
        Activity shown = later.launch();
        // A later launch must reach MainActivity directly, with no intro.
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

    /** Taps the toolbar's menu button (no id or text: found by its content description) and lets the drawer slide open. */
    static void openDrawer(Host host) {
        host.drawFrames(40); // lets a drawer that was closing settle first
        assertTrue(host.screen(), host.tap(RuntimeEnvironment.getApplication().getString(com.evberen.scope.R.string.navigation_drawer_open)));
        host.drawFrames(40);
    }

    /** The search bar's field (it has no id: the one EditText of the bar). */
    static EditText editText(View view) {
        // Depth-first search, returning the first EditText found, or null if the tree holds none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = editText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls the list with that id name, a screenful at a time as the user's swipes do, until the text shows; the screen then. */
    static String scrollTo(Host host, String list, String text) {
        // At most six scrolls, each asserted to have moved. The screen is returned whether or not
        // the text appeared.
        for (int i = 0; i < 6 && !host.screen().contains(text); i++) assertTrue(host.screen(), host.scroll(list));
        return host.screen();
    }

    /** The time that the TV guide's grid shows at the left of its programmes (EPGView draws it; no text to read). */
    static long guideShownFrom(Host host) throws ReflectiveOperationException {
        EPGView grid = host.current().findViewById(com.evberen.scope.R.id.epg);
        Field start = EPGView.class.getDeclaredField("rangeStart");
        Field perPixel = EPGView.class.getDeclaredField("millisPerPixel");
        start.setAccessible(true);
        perPixel.setAccessible(true);
        // For example, a rangeStart of 1,000,000 with scrollX 120 at 30,000 ms per pixel gives
        // 1,000,000 + 3,600,000 = 4,600,000.
        return start.getLong(grid) + grid.getScrollX() * perPixel.getLong(grid);
    }

    /** The shown texts of the screen on top of MainActivity's content frame, as Host.screen() lists them. */
    static String content(Host host) {
        Fragment top = ((MainActivity) host.current()).getSupportFragmentManager().findFragmentById(com.evberen.scope.R.id.contentframe);
        StringBuilder out = new StringBuilder();
        // With no fragment or no view in the frame, the result is an empty string.
        if (top != null && top.getView() != null) texts(top.getView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so its children are skipped too.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id are listed as "-".
            String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
            out.append('[').append(id).append("] ").append(((TextView) view).getText().toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
