package com.evberen.ott;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.details.GridFragment;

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
 * Browsing to a content's details from the app's start: on a later launch the home tab shows the
 * catalog's sections; tapping a card ("Orbit") goes through the card click (NavigationUtils
 * handleCardClick, PageFragment) to the page content of the card's target path, and the details
 * screen shows the content's title, description and its related section. A section's "view all"
 * opens its grid with the cards of its viewAll page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailsJobTest {

    /**
     * Shared by both tests, which only read the catalog.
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
    public void homeCardOpensItsDetails() {
        Host host = Launches.laterLaunch(backend);
        assertTrue(host.screen(), host.screen().contains("[title] Orbit"));
        // The sections loaded: the home shows no error view (its retry button stays hidden).
        assertFalse(host.screen(), host.screen().contains("[errorretry]"));

        assertTrue(host.screen(), host.tap("Orbit"));

        String screen = host.screen();
        // The fragment's class name is read from the Host's screen dump.
        assertTrue(screen, screen.contains("fragment: app.details.DetailsFragment"));
        assertTrue(screen, screen.contains("[details_title] Orbit"));
        assertTrue(screen, screen.contains("[details_description] The last crew of a space station has to decide who goes home."));
        // Its related section: the other sci-fi movie of the catalog.
        assertTrue(screen, screen.contains("[title] Static"));
    }

    @Test
    public void viewAllOpensTheSectionGrid() {
        Host host = Launches.laterLaunch(backend);
        // The text_more tap below is expected to reach this first section's "view all".
        assertTrue(host.screen(), host.screen().contains("[text_title] New Movies"));

        // The first section's "view all" (New Movies, whose viewAll page lists the movies by title).
        assertTrue(host.screen(), host.tap("text_more"));

        String screen = host.screen();
        assertTrue(screen, screen.contains("fragment: app.details.GridFragment"));
        assertTrue(screen, screen.contains("Blue Harbour"));
        // The grid is added over the home: its opaque background hides the home's cards.
        View grid = null;
        // If several GridFragments exist, the last one found is the one checked.
        for (Fragment f : ((MainActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof GridFragment) grid = f.getView();
        }
        // A missing or translucent background would let the home's cards show through the grid.
        assertTrue(screen, grid.getBackground() != null && grid.getBackground().getOpacity() == PixelFormat.OPAQUE);
    }

}
