package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.EPG;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.epg.EpgFragment;
import app.valsavan.EpgDataStore;
import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * The TV guide's day and category from the app's start: on the guide tab, the date label opens
 * the day chooser (EpgDatesFragment) with the stand-in's day tabs; choosing tomorrow shows it in
 * the label and redraws the guide with tomorrow's programmes, from the start of tomorrow. The guide page's genre filter (from
 * the stand-in: "All" and one item per channel genre) shows as category buttons; tapping "Kids"
 * asks v1/tvguide/channels with filter genreCode:kids, and the guide then holds only Scope Kids.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideFilterJobTest {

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
    public void dayAndCategoryChangeTheGuide() throws Exception {
        Host host = Launches.laterLaunch(backend);
        assertTrue(host.screen(), host.tap("TV Guide"));
        // The unfiltered guide holds five channels. The Kids filter later narrows it to one.
        assertEquals(host.screen(), 5, guide().size());

        // The day chooser lists the stand-in's days; tomorrow is picked.
        assertTrue(host.screen(), host.tap("selectedDateTV"));
        // Both the label and the millisecond start below use the system zone, so they agree on
        // which day is tomorrow.
        LocalDate tomorrow = LocalDate.now(ZoneId.systemDefault()).plusDays(1);
        String day = tomorrow.format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH));
        Dialog dates = ShadowDialog.getLatestDialog();
        assertNotNull(host.screen(), dates);
        ArrayList<View> rows = new ArrayList<>();
        // Each day row reads "dd MMM,Tomorrow" with no space after the comma. The date label
        // checked below has ", Tomorrow".
        dates.getWindow().getDecorView().findViewsWithText(rows, day + ",Tomorrow", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(host.screen(), 1, rows.size());
        ((View) rows.get(0).getParent()).performClick();
        host.settle();
        assertTrue(host.screen(), host.screen().contains("[selectedDateTV] " + day + ", Tomorrow"));
        long start = tomorrow.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        boolean onTomorrow = false;
        for (List<EPG.EPGProgram> programs : guide().values()) {
            // 6 * 3,600,000 ms is 21,600,000 ms, which is 06:00 after the start of tomorrow.
            for (EPG.EPGProgram p : programs) onTomorrow |= p.getStartTime() == start + 6 * 3600_000L && p.getDisplay().getTitle().equals("Morning Briefing");
        }
        assertTrue("Morning Briefing tomorrow at 06:00", onTomorrow);
        // A tolerance of 60,000 ms, because the shown time comes from whole pixels of scroll.
        assertEquals(start, Launches.guideShownFrom(host), 60_000L);

        // The category buttons: "Kids" narrows the guide to the kids channel.
        assertTrue(host.screen(), host.tap("Kids"));
        // Channel titles mapped to programme titles, so a failure prints readable names.
        Map<String, List<String>> kids = new java.util.HashMap<>();
        for (Map.Entry<EPG.EPGChannel, List<EPG.EPGProgram>> e : guide().entrySet()) {
            List<String> titles = new ArrayList<>();
            for (EPG.EPGProgram p : e.getValue()) titles.add(p.getDisplay().getTitle());
            kids.put(e.getKey().getDisplay().getTitle(), titles);
        }
        assertEquals(kids.toString(), List.of("Scope Kids"), new ArrayList<>(kids.keySet()));
        assertTrue(kids.toString(), kids.get("Scope Kids").contains("Cartoon Morning"));
    }

    /** The guide's data as EpgFragment hands it to EPGView (drawn, so not in the screen's texts). */
    private static Map<EPG.EPGChannel, List<EPG.EPGProgram>> guide() throws Exception {
        // This reads a private field by name. Renaming epgDataStore in EpgFragment breaks this
        // helper.
        Field store = EpgFragment.class.getDeclaredField("epgDataStore");
        store.setAccessible(true);
        EpgDataStore data = (EpgDataStore) store.get(EpgFragment.getInstance());
        assertNotNull(data);
        return data.getChannelProgramMap();
    }
}
