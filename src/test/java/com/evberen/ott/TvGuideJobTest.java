package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.EPG;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.epg.EpgFragment;
import app.valsavan.EpgDataStore;
import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * The TV guide from the app's start: on a later launch, tapping the config's "TV Guide" tab opens
 * EpgFragment, which asks the stand-in for the guide page, the channel ids (v1/tvguide/channels)
 * and their programmes (v1/static/tv/guide); the guide's data (EpgDataStore handed to EPGView)
 * then holds the catalog's channels with the programmes of data/epg.json, placed on today's date.
 * The config's "Games" tab shows the catalog's games, and a game opens its address outside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class TvGuideJobTest {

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
    public void guideTabShowsChannelsAndProgrammes() throws Exception {
        Host host = Launches.laterLaunch(backend);
        assertTrue(host.screen(), host.tap("TV Guide"));
        assertTrue(host.screen(), host.screen().contains("fragment: app.epg.EpgFragment"));

        EpgFragment guide = EpgFragment.getInstance();
        assertNotNull(host.screen(), guide);
        Field store = EpgFragment.class.getDeclaredField("epgDataStore");
        store.setAccessible(true);
        EpgDataStore data = (EpgDataStore) store.get(guide);
        assertNotNull(host.screen(), data);

        List<String> channels = new ArrayList<>();
        List<String> programmes = new ArrayList<>();
        long now = System.currentTimeMillis();
        boolean onNow = false;
        for (Map.Entry<EPG.EPGChannel, List<EPG.EPGProgram>> e : data.getChannelProgramMap().entrySet()) {
            channels.add(e.getKey().getDisplay().getTitle());
            for (EPG.EPGProgram p : e.getValue()) {
                programmes.add(p.getDisplay().getTitle());
                onNow |= p.getStartTime() <= now && now < p.getEndTime();
            }
        }
        assertEquals(host.screen(), 5, channels.size());
        assertTrue(channels.toString(), channels.contains("Scope News") && channels.contains("Partner Music"));
        assertTrue(programmes.toString(), programmes.contains("Morning Briefing") && programmes.contains("Live Football"));
        assertTrue("a programme runs now", onNow);
    }

    @Test
    public void gamesTabShowsGamesAndOpensOne() {
        Host host = Launches.laterLaunch(backend);
        assertTrue(host.screen(), host.tap("Games"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("[text_title] Games\n  [title] Sudoku Daily\n  [sub_title] Puzzle\n  [title] Word Grid"));
        assertTrue(screen, !screen.contains("[text_title] New Movies")); // not the home tab's sections

        // A game card opens its address (on the stand-in) in a Custom Tab, outside the app.
        assertTrue(screen, host.tap("Word Grid"));
        assertTrue(host.screen(), host.screen().contains("outside the app: Intent { act=android.intent.action.VIEW dat=" + backend.baseUrl() + "/"));
    }

}
