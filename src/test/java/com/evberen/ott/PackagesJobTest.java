package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.rest.network.RestAdapter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * See the packages, from the app's start: a later launch opens MainActivity, whose toolbar pay
 * button opens LoadScreenActivity(PACKAGES_MAIN) with the package list, read from the stand-in's
 * data/packages.json (plans by rank, each plan's packages by duration). A guest has bought
 * nothing: every package offers "Select package", none is the current plan.
 */
@RunWith(RobolectricTestRunner.class)
public class PackagesJobTest {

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
    public void toolbarPayShowsThePackages() {
        // The launch is done by hand here, so the init URL is set directly rather than through
        // Launches.
        System.setProperty("ott.init.url", backend.baseUrl() + "/clients/tenant/init/live/tenant-live.json");
        Host first = new Host();
        first.launch();
        // Signing in from the intro marks the first launch as done; the next launch opens MainActivity.
        assertTrue(first.tap("intro_signin"));
        first.close();
        // Dropping the SDK instance and the REST client makes the second Host start like a new
        // process, with only what the first launch stored.
        OttSDK.releaseInstance();
        RestAdapter.getInstance(RuntimeEnvironment.getApplication()).resetClient();

        Host host = new Host();
        host.launch();
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());

        assertTrue(host.screen(), host.tap("Packages"));

        String screen = host.screen();
        assertEquals(screen, LoadScreenActivity.class, host.current().getClass());
        assertTrue(screen, screen.contains("fragment: com.evberen.ott.fragments.payment.PackageListFragment"));
        assertInOrder(screen, "Movie Pack Monthly", "Classic Monthly", "Classic Quarterly");
        // 599.0 belongs to one of the first rows. The rows further down are checked after the
        // scroll.
        assertTrue(screen, screen.contains("[package_price] LKR 599.0"));
        assertFalse(screen, screen.contains("Current plan"));

        // The rest of the list, as a swipe up shows it.
        RecyclerView list = host.current().findViewById(com.evberen.scope.R.id.packages_recycler);
        // RecyclerView binds only the rows in view. Scrolling to the last item binds the bottom
        // rows so the screen text contains them.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
        screen = host.screen();
        assertInOrder(screen, "Premium Monthly", "Premium Yearly");
        assertTrue(screen, screen.contains("[plan_name] Premium Plan"));
        assertFalse(screen, screen.contains("Current plan"));
    }

    private static void assertInOrder(String screen, String... names) {
        // Each name must appear after the previous one. A missing name gives -1, which is never
        // greater than the position before it, so it fails too.
        int at = -1;
        for (String name : names) {
            int next = screen.indexOf("[package_name] " + name);
            assertTrue(name + " after position " + at + ":\n" + screen, next > at);
            at = next;
        }
    }
}
