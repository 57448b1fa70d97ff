package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ottsdk.OttSDK;
import com.evberen.scope.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Jobs: the preferences, sent to the stand-in and read back from it, for a user signed in from
 * the drawer.
 * <ul>
 * <li>Languages: the drawer's Languages (nav_languages → LoadScreenActivity VIEW_LANGUAGES,
 * request code 17) shows LanguageSelectionFragment; ticking Hindi and applying sends
 * selected_lang_codes (POST auth/update/session/preference). Opening the drawer again reloads the
 * user (auth/user/info) and stores its languages, which the stand-in now gives back: the
 * Languages screen opened again ticks Hindi and English.</li>
 * <li>Content filters: the toolbar's filter icon opens FilterFragment with the stand-in's filters
 * (GET v2/content/filters); unticking a partner and applying sends it as blocked
 * (POST auth/update/preference); the screen opened again shows it unticked, read back from the
 * stand-in's filters.</li>
 * </ul>
 * The rule the languages rest on: at least one language stays ticked (the screen refuses an empty
 * choice with a message and sends nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesJobTest {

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
    public void chosenLanguagesAreKeptForTheUser() {
        Host host = signedIn();
        openLanguages(host);
        // The user starts with English only. The ticked and unticked rows below depend on this.
        assertTrue(host.screen(), checked(host, R.id.languageTV, "English", R.id.language_checkBox));
        assertFalse(host.screen(), checked(host, R.id.languageTV, "Hindi", R.id.language_checkBox));
        // A ticked row (English) looks unlike an unticked one (Hindi), and both names read on their rows.
        assertNotEquals(host.screen(), rowColour(host, "English"), rowColour(host, "Hindi"));
        for (String name : new String[] {"English", "Hindi"}) {
            int text = findText(host.current().getWindow().getDecorView(), R.id.languageTV, name).getCurrentTextColor();
            // 4.5:1 is the WCAG AA minimum contrast for normal text. calculateContrast returns a
            // ratio from 1 to 21.
            assertTrue(name, ColorUtils.calculateContrast(text, rowColour(host, name)) >= 4.5);
        }

        assertTrue(host.screen(), host.tap("Hindi"));
        assertTrue(host.screen(), checked(host, R.id.languageTV, "Hindi", R.id.language_checkBox));
        assertTrue(host.screen(), host.tap("apply_button"));
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());

        // Opening the drawer reloads the user from the stand-in; the screen then ticks its languages.
        openLanguages(host);
        assertTrue(host.screen(), checked(host, R.id.languageTV, "Hindi", R.id.language_checkBox));
        assertTrue(host.screen(), checked(host, R.id.languageTV, "English", R.id.language_checkBox));
    }

    @Test
    public void noLanguageLeftIsRefused() {
        // A guest has no chosen languages, so nothing is ticked and the apply has to be refused.
        Host host = Launches.laterLaunch(backend); // a guest who chose no language yet
        openLanguages(host);
        assertFalse(host.screen(), checked(host, R.id.languageTV, "English", R.id.language_checkBox));
        assertFalse(host.screen(), checked(host, R.id.languageTV, "Hindi", R.id.language_checkBox));
        assertTrue(host.screen(), host.screen().contains("[apply_button] Apply"));

        assertTrue(host.screen(), host.tap("apply_button"));
        // The refusal leaves the languages screen open and nothing is sent.
        assertEquals(host.screen(), RuntimeEnvironment.getApplication().getString(R.string.select_one_language), ShadowToast.getTextOfLatestToast());
        assertTrue(host.screen(), host.screen().contains("fragment: com.evberen.ott.fragments.onboarding.LanguageSelectionFragment"));
    }

    private static void openLanguages(Host host) {
        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("Languages"));
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        assertTrue(host.screen(), host.screen().contains("fragment: com.evberen.ott.fragments.onboarding.LanguageSelectionFragment"));
    }

    @Test
    public void blockedPartnerIsKeptForTheUser() {
        Host host = signedIn();
        assertTrue(host.screen(), host.tap("Filters"));
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        assertTrue(host.screen(), checked(host, R.id.tvFilterTitle, "Scope", R.id.tvFilterCotent));
        assertTrue(host.screen(), checked(host, R.id.tvFilterTitle, "Partner", R.id.tvFilterCotent));
        assertTrue(host.screen(), host.tap("tvFilterCotent")); // the first partner's box: Scope
        assertFalse(host.screen(), checked(host, R.id.tvFilterTitle, "Scope", R.id.tvFilterCotent));
        assertTrue(host.screen(), host.tap("Apply"));
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());

        assertTrue(host.screen(), host.tap("Filters"));
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        assertFalse(host.screen(), checked(host, R.id.tvFilterTitle, "Scope", R.id.tvFilterCotent));
        assertTrue(host.screen(), checked(host, R.id.tvFilterTitle, "Partner", R.id.tvFilterCotent));
    }

    /** Whether the row whose {@code titleId} view reads {@code title} has its {@code boxId} box ticked. */
    private static boolean checked(Host host, int titleId, String title, int boxId) {
        // A missing row fails here with the screen dump, not as a NullPointerException on the next
        // line.
        TextView titleView = findText(host.current().getWindow().getDecorView(), titleId, title);
        assertNotNull(host.screen(), titleView);
        // The title and its box must share a parent. A box that is not a CheckBox throws
        // ClassCastException.
        return ((CheckBox) ((View) titleView.getParent()).findViewById(boxId)).isChecked();
    }

    /** The background colour of the language row whose name reads {@code name}. */
    private static int rowColour(Host host, String name) {
        View row = (View) findText(host.current().getWindow().getDecorView(), R.id.languageTV, name).getParent();
        // The row background must be a BitmapDrawable. Its top-left pixel stands for the whole
        // row, which assumes a solid fill.
        return ((BitmapDrawable) row.getBackground()).getBitmap().getPixel(0, 0);
    }

    /**
     * Depth-first search in child order. It returns the first match, or null if there is none.
     */
    private static TextView findText(View view, int id, String text) {
        // contentEquals compares characters only, so a styled (Spanned) text still matches its
        // plain string.
        if (view instanceof TextView && view.getId() == id && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The later launch, then the drawer's sign-in as the test user. */
    private static Host signedIn() {
        Host host = Launches.laterLaunch(backend);
        Launches.signIn(host, "viewer@example.com", "secret123");
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        assertNotNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        // The languages and filters taps come after this, and they expect the drawer closed.
        host.drawFrames(40); // lets the drawer close
        return host;
    }
}
