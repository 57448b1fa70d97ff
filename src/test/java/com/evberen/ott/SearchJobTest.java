package com.evberen.ott;

import static org.junit.Assert.assertEquals;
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
 * Searching from the app's start: on a later launch the toolbar's search icon (shown because the
 * config's menus hold "search") opens the search bar and the search screen; typing "orb" asks the
 * stand-in for suggestions (the catalog titles holding "orb"), and submitting the query shows
 * the search screen's results by category, computed from the catalog ("Orbit").
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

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
    public void typedQueryShowsMatchingContents() {
        Host host = Launches.laterLaunch(backend);
        assertTrue(host.screen(), host.tap("iVSearch"));
        assertTrue(host.screen(), host.screen().contains("fragment: app.details.SearchFragment"));
        assertTrue(host.screen(), host.type("Search", "orb"));
        // The suggestions under the bar: the catalog titles holding "orb", and no other.
        assertTrue(host.screen(), host.screen().contains("[suggestion_text] Orbit"));
        // This counts the tag. With limit -1, split keeps trailing empty parts, so n tags always
        // give n+1 parts; one suggestion gives 2 parts, and 2 - 1 = 1.
        assertEquals(host.screen(), 1, host.screen().split("\\[suggestion_text\\]", -1).length - 1);

        // The keyboard's search key submits the query.
        assertTrue(host.screen(), host.enter());
        String screen = host.screen();
        assertTrue(screen, screen.contains("fragment: app.details.SearchFragment"));
        // The results (under the header, the home tab stays beneath the search screen).
        assertTrue(screen, screen.contains("[header] 1  results for:"));
        // Only the text from the header on is searched, because the home tab's titles stay in the
        // dump beneath the search screen.
        String results = screen.substring(screen.indexOf("[header]"));
        assertTrue(screen, results.contains("[headerValue] 'orb'"));
        assertTrue(screen, results.contains("[title] Orbit"));
        assertEquals(screen, 1, results.split("\\[title\\]", -1).length - 1);
    }

    /**
     * Submitting closes the bar, which asks for the popular searches again: when they answer after
     * the results, the results stay, with the channel card's title.
     */
    @Test
    public void resultsStayWhenPopularSearchesAnswerLate() {
        Host host = Launches.laterLaunch(backend);
        assertTrue(host.screen(), host.tap("iVSearch"));
        assertTrue(host.screen(), host.type("Search", "news"));
        // Popular searches answer 400 ms late, so they arrive after the results. finally puts the
        // delay back to 0 because every test in this class shares the Backend.
        backend.delayPopularSearches(400);
        try {
            assertTrue(host.screen(), host.enter());
        } finally {
            backend.delayPopularSearches(0);
        }
        String screen = host.screen();
        assertTrue(screen, screen.contains("[header] 1  results for:"));
        assertTrue(screen, screen.substring(screen.indexOf("[header]")).contains("[title] Scope News"));
    }

    @Test
    public void shortOrUnmatchedQueries() {
        Host host = Launches.laterLaunch(backend);
        assertTrue(host.screen(), host.tap("iVSearch"));

        // One character: no suggestions, and submitting it only tells the user to type more.
        assertTrue(host.screen(), host.type("Search", "o"));
        assertTrue(host.screen(), !host.screen().contains("[suggestion_text]"));
        // The toast count from before the submit is passed to screen(), so the check looks at what
        // this submit showed.
        int toasts = host.toastCount();
        assertTrue(host.screen(), host.enter());
        assertTrue(host.screen(toasts), host.screen(toasts).contains("toast: Type at least two characters to search."));
        assertTrue(host.screen(), !host.screen().contains("[header]"));

        // A query that no title holds: the stand-in finds nothing and the screen says so.
        assertTrue(host.screen(), host.tap("iVSearch")); // the submitted bar closed: the user opens it again
        assertTrue(host.screen(), host.type("Search", "xyzzy"));
        assertTrue(host.screen(), !host.screen().contains("[suggestion_text]"));
        assertTrue(host.screen(), host.enter());
        String screen = host.screen();
        assertTrue(screen, screen.contains("[header] 0  results for:"));
        assertTrue(screen, screen.contains("[errortitle] No content found"));
        // No title may follow the header, matching the count of 0.
        assertTrue(screen, !screen.substring(screen.indexOf("[header]")).contains("[title]"));

        // A later query that matches shows its results, and the no-content title is gone.
        assertTrue(host.screen(), host.tap("iVSearch"));
        assertTrue(host.screen(), host.type("Search", "orbit"));
        assertTrue(host.screen(), host.enter());
        screen = host.screen();
        assertTrue(screen, screen.contains("[header] 1  results for:"));
        assertTrue(screen, screen.substring(screen.indexOf("[header]")).contains("[title] Orbit"));
        assertTrue(screen, !screen.contains("No content found"));
    }

}
