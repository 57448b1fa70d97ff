package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ottsdk.OttSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Job: the static pages. For a user signed in from the drawer, the drawer's "Contact us" opens
 * WebViewActivity, whose fixed page address (http://static-pages.example/contact.html) the same
 * setting that points the app at the stand-in (ott.init.url) points at the stand-in, which serves
 * the page; the drawer's "FAQ" loads the config's faqPageUrl from the stand-in too. On the first
 * launch's languages screen, "Help" lists the config's helpJsonString rows, each opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class StaticPagesJobTest {

    /**
     * Shared by both tests of the class.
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
        // Cleared because the second test sets this property itself.
        System.clearProperty("ott.init.url");
        OttSDK.releaseInstance();
    }

    @Test
    public void drawerEntriesLoadTheStandInsPages() throws Exception {
        Host host = signedIn(); // the drawer shows its last entry, Contact us, to a signed-in user only

        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("Contact us"));
        assertEquals(host.screen(), WebViewActivity.class, host.current().getClass());
        String contact = loadedUrl(host);
        // The contact page's fixed address ends up under the backend's /static path.
        assertEquals(host.screen(), backend.baseUrl() + "/static/contact.html", contact);
        // Fetched separately, since the WebView loads nothing here.
        assertTrue(contact, fetch(contact).contains("<h1>Contact us</h1>"));

        // Back returns to MainActivity, whose drawer is opened again for the FAQ.
        host.back();
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("FAQ"));
        assertEquals(host.screen(), WebViewActivity.class, host.current().getClass());
        String faq = loadedUrl(host);
        assertEquals(host.screen(), backend.baseUrl() + "/static/faq.html", faq);
        assertTrue(faq, fetch(faq).contains("<h1>Frequently asked questions</h1>"));
    }

    @Test
    public void helpOnTheLanguagesScreenListsTheConfigsPages() throws Exception {
        // This test makes its own first launch instead of Launches.laterLaunch, so it points the
        // app at the backend itself.
        System.setProperty("ott.init.url", backend.baseUrl() + "/clients/tenant/init/live/tenant-live.json");
        Host host = new Host();
        host.launch();
        assertTrue(host.screen(), host.tap("intro_signin")); // the first launch's languages screen
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        assertTrue(host.screen(), host.tap("help"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("fragment: app.list.ListFragment"));
        // The exact text fixes the rows' order under the Help title, each indented by two spaces.
        assertTrue(screen, screen.contains("[titleTV] Help\n  [titleTV] Frequently asked questions\n  [titleTV] Contact us"));

        assertTrue(screen, host.tap("Frequently asked questions"));
        assertEquals(host.screen(), WebViewActivity.class, host.current().getClass());
        assertTrue(host.screen(), host.screen().contains("Frequently asked questions"));
        String faq = loadedUrl(host);
        assertEquals(host.screen(), backend.baseUrl() + "/static/faq.html", faq);
        assertTrue(faq, fetch(faq).contains("<h1>Frequently asked questions</h1>"));
    }

    /** The later launch, then the drawer's sign-in as the test user. */
    private static Host signedIn() {
        Host host = Launches.laterLaunch(backend);
        Launches.signIn(host, "viewer@example.com", "secret123");
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        host.drawFrames(40); // lets the drawer close
        return host;
    }

    /** The address that the screen shows for the page's WebView. */
    private static String loadedUrl(Host host) {
        // Finds the dump's line for subscriptionWebView and captures the address up to the first
        // whitespace. A missing line fails with the whole screen shown.
        Matcher shown = Pattern.compile("\\[subscriptionWebView] web: (\\S+)").matcher(host.screen());
        assertTrue(host.screen(), shown.find());
        return shown.group(1);
    }

    /** What a browser gets for the address (the WebView itself loads nothing under Robolectric). */
    private static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Only status 200 is read. For error codes HttpURLConnection's getInputStream throws
        // instead.
        assertEquals(address, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
