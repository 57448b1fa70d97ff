package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.evberen.ott.epg.EPGView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.EPG;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.epg.EpgFragment;
import app.utils.AppSettings;
import app.valsavan.EpgDataStore;
import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * The TV guide from the app's start: on a later launch, tapping the config's "TV Guide" tab opens
 * EpgFragment, which asks the stand-in for the guide page, the channel ids (v1/tvguide/channels)
 * and their programmes (v1/static/tv/guide); the guide's data (EpgDataStore handed to EPGView)
 * then holds the catalog's channels with the programmes of data/epg.json, placed on today's date.
 * The grid (EPGView) opens at the current time, and a finger on a channel's programme there plays
 * the channel (EpgFragment.onProgramClick, the guide's template).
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
    @Config(qualifiers = "w360dp-h640dp-port-mdpi") // the start's screen, where the guide shows four of its five rows
    public void guideTabShowsChannelsAndProgrammes() throws Exception {
        Host host = Launches.laterLaunch(backend);
        long offset = AppSettings.getInstance().getCurrentTime() - System.currentTimeMillis();
        assertTrue(host.screen(), host.tap("TV Guide"));
        assertTrue(host.screen(), host.screen().contains("fragment: app.epg.EpgFragment"));
        // The guide's refresh ticks keep its clock on the device clock; they do not move it on.
        long drift = AppSettings.getInstance().getCurrentTime() - System.currentTimeMillis() - offset;
        assertTrue(drift + " ms", Math.abs(drift) < 5000);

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

        // The grid opens at the current time; a finger on a free channel's programme there (the first
        // of the stand-in's free Scope channels, in the rows shown) plays the channel.
        long shown = Launches.guideShownFrom(host);
        assertTrue(shown + " shown from, now " + now, shown <= now && now < shown + 2 * 3600_000L);
        EPGView grid = host.current().findViewById(com.evberen.scope.R.id.epg);
        int row = 0;
        while (!grid.getChannel(row).getDisplay().getTitle().startsWith("Scope")) row++;
        String channel = grid.getChannel(row).getDisplay().getTitle();
        float dp = grid.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        grid.getLocationOnScreen(at);
        host.touch(at[0] + grid.getWidth() / 2, at[1] + (int) ((32 + row * 66 + 32) * dp));
        host.drawFrames(40);
        assertTrue(host.screen(), host.screen().contains("[li_title] " + channel));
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
