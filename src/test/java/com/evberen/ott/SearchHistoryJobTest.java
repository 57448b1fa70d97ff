package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evberen.ott.activity.LoadScreenActivity;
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
 * Popular and recent searches from the app's start: a signed-in user opens the search screen
 * (SearchFragment, which loads GET v2/get/popular/searches) and submits "orb"; the app records it
 * (POST v1/alter/recent/searches action=add) and the stand-in counts the search. Clearing the
 * field shows the recent searches ("orb") above the popular ones (the catalog's "Orbit", found by
 * the most searched query). Removing the recent chip tells the stand-in (action=remove), so a
 * later reload no longer lists it, while the popular searches stay.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryJobTest {

    /**
     * One Backend is shared by both tests, so search counts from one carry into the other. Each
     * test checks only what its own search adds.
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
    public void recentSearchIsListedAndRemoved() {
        Host host = signedIn();
        assertTrue(host.screen(), host.tap("iVSearch"));
        assertTrue(host.screen(), host.screen().contains("fragment: app.details.SearchFragment"));
        // Orbit is absent before the search. Its later appearance among popular searches comes
        // from the count this search adds.
        assertTrue(host.screen(), !Launches.content(host).contains("[title] Orbit"));

        EditText field = Launches.editText(((MainActivity) host.current()).searchView);
        assertNotNull(host.screen(), field);
        field.requestFocus();
        field.setText("orb");
        host.settle();
        // IME_ACTION_SEARCH submits the query, as the keyboard's search key does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        assertTrue(host.screen(), host.screen().contains("[header] 1  results for:"));

        // An empty query brings back the recent and popular searches.
        field.setText("");
        host.settle();
        String screen = Launches.content(host);
        assertTrue(screen, screen.contains("[tvTitle] Popular searches"));
        assertTrue(screen, screen.contains("[tvTitle] orb"));
        assertTrue(screen, screen.contains("[title] Orbit"));

        // The chip's close icon removes it here and on the server.
        assertTrue(screen, host.tap("imgClose"));
        assertTrue(host.screen(), !Launches.content(host).contains("[tvTitle] orb"));
        // Typing and then clearing the field reloads recent and popular searches from the backend.
        // This shows the removal held there and not only on screen.
        field.setText("o");
        host.settle();
        field.setText("");
        host.settle();
        screen = Launches.content(host);
        assertTrue(screen, screen.contains("[tvTitle] Popular searches"));
        assertTrue(screen, !screen.contains("[tvTitle] orb"));
        assertTrue(screen, screen.contains("[title] Orbit"));
    }

    @Test
    public void guestSearchIsCountedButNotKeptAsRecent() {
        // The app records recent searches only for a signed-in user; the stand-in still counts it.
        Host host = Launches.laterLaunch(backend);
        assertTrue(host.screen(), host.tap("iVSearch"));
        EditText field = Launches.editText(((MainActivity) host.current()).searchView);
        assertNotNull(host.screen(), field);
        field.requestFocus();
        field.setText("trail");
        host.settle();
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        field.setText("");
        host.settle();
        String screen = Launches.content(host);
        assertTrue(screen, screen.contains("[tvTitle] Popular searches"));
        assertTrue(screen, screen.contains("[title] Cold Trail"));
        // A guest's search is counted, so Cold Trail is among the popular searches, but no recent
        // chip is kept for it.
        assertTrue(screen, !screen.contains("[tvTitle] trail"));
    }

    /** The later launch, then the drawer's sign-in as the test user. */
    private static Host signedIn() {
        Host host = Launches.laterLaunch(backend);
        Launches.signIn(host, "viewer@example.com", "secret123");
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        host.drawFrames(40); // lets the drawer close
        return host;
    }
}
