package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ottsdk.OttSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * A content's actions from its card, as a user runs them from the app's start: a card whose
 * content has a bottom template (Laugh Track, template content_popup in the stand-in's catalog)
 * opens the action sheet (NavigationUtils.handleCardClick, ActionBottomSheetDialogFragment,
 * BottomTemplateCallback) from the templates (GET v1/templates) and the content's template data
 * (GET v1/template/data), and its buttons run the jobs: watch now (goToDetail, the player loads
 * the page content), record through the template's form (GET v1/form, POST v1/form/submit), the
 * content rating (POST auth/user/update/content/rating), a home card's record marker (CardHelper,
 * NavigationUtils.handleRecord, GET auth/dvr/record) and the share chooser. A user whom the
 * stand-in asks for the NPS survey gets the in-app rating dialog after signing in (POST
 * auth/user/update/promoter/score).
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsActionsJobTest {

    private static Backend backend;
    /**
     * Assigned at each test's start; the step helpers below read it.
     */
    private Host host;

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
    public void cardOpensItsActionSheetAndWatchNowPlays() {
        host = Launches.laterLaunch(backend);
        openLaughTrack();

        assertTrue(host.screen(), host.screen().contains("fragment: app.details.ActionBottomSheetDialogFragment"));
        String sheet = sheetTexts();
        assertTrue(sheet, sheet.contains("[alert_message] Laugh Track"));
        assertTrue(sheet, sheet.contains("[alert_description] A sitcom writer wakes up inside his own show."));
        assertTrue(sheet, sheet.contains("Rate this movie"));
        assertTrue(sheet, sheet.contains("● Record"));

        tapInSheet("Watch now");
        // goToDetail: the player loads the card's page content and starts its stream.
        assertFalse(host.screen(), host.screen().contains("ActionBottomSheetDialogFragment"));
        assertTrue(host.screen(), host.screen().contains("[li_title] Laugh Track"));
    }

    @Test
    public void recordingThroughTheSheetsFormIsKept() {
        host = Launches.laterLaunch(backend);
        openLaughTrack();

        tapInSheet("● Record");
        String form = sheetTexts();
        assertTrue(form, form.contains("Record Laugh Track"));
        // The options read as their values; their data (path:action:type) is only submitted.
        assertTrue(form, form.contains("[-] episode") && form.contains("[-] series"));
        assertFalse(form, form.contains("movie/laugh-track:1"));
        tapInSheet("Start recording");

        // The sheet is drawn again from the stand-in's template data, which now offers to stop.
        assertTrue(sheetTexts(), sheetTexts().contains("Stop recording"));
        assertFalse(sheetTexts(), sheetTexts().contains("● Record"));
        // Closing and reopening proves the recording state is read back from the backend, not held
        // by the open sheet.
        tapInSheet("btn_close");
        openLaughTrack();
        assertTrue(sheetTexts(), sheetTexts().contains("Stop recording"));
    }

    @Test
    public void ratingIsKeptForTheSignedInUser() {
        host = signedIn("viewer@example.com");
        openLaughTrack();

        tapInSheet("Rate this movie");
        Dialog rating = latestDialog("userRating");
        assertTrue(((TextView) rating.findViewById(com.evberen.scope.R.id.tvMovieTitle)).getText().toString(), rating.isShowing());
        // A finger on the fourth of the five stars.
        RatingBar stars = rating.findViewById(com.evberen.scope.R.id.userRatingBar);
        int[] at = new int[2];
        stars.getLocationOnScreen(at);
        // With five equal stars, 7/10 of the width falls in the fourth fifth (0.6 to 0.8). On a
        // 500-pixel bar that is x = 350, inside star four (300 to 400).
        host.touch(at[0] + stars.getWidth() * 7 / 10, at[1] + stars.getHeight() / 2);
        // The rating shows 4 before submitting, which confirms the touch landed on the fourth
        // star.
        assertTrue(host.screen(), host.screen().contains("[tvRating] 4"));
        assertTrue(host.screen(), host.tap("Submit rating"));

        assertFalse(rating.isShowing());
        assertTrue(sheetTexts(), sheetTexts().contains("[tvMovieRating] 4/5"));
        assertTrue(sheetTexts(), sheetTexts().contains("Edit rating"));
        // Opened again, the sheet reads the rating back from the stand-in.
        tapInSheet("btn_close");
        openLaughTrack();
        assertTrue(sheetTexts(), sheetTexts().contains("[tvMovieRating] 4/5"));
    }

    @Test
    public void recordMarkerTurnsRecordingOnAndOff() {
        host = signedIn("viewer@example.com");

        // Cold Trail's card on the home tab carries the stand-in's record marker (its record link),
        // shown with the configured label, not the link.
        assertTrue(host.screen(), host.screen().contains("[marker_record] Record\n"));
        assertFalse(host.screen(), host.screen().contains("content_type="));
        assertTrue(host.screen(), host.tap("Record"));
        confirmRecording();
        assertEquals(host.screen(), "Recording Cold Trail", ShadowToast.getTextOfLatestToast());

        // The app remembers the recording and asks the stand-in to stop it the next time.
        assertTrue(host.screen(), host.tap("Stop recording"));
        confirmRecording();
        assertEquals(host.screen(), "Stopped recording Cold Trail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsAChooserWithTheContentsLink() {
        host = Launches.laterLaunch(backend);
        openLaughTrack();

        View share = findInSheet("Share");
        assertNotNull(sheetTexts(), share);
        share.performClick();
        // Peeking leaves the started intent in Robolectric's queue instead of taking it out.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        host.settle();

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Watch \"Laugh Track\" on Scope Video at\nhttps://watch.example/movie/laugh-track",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The chooser must be the last intent the Host saw leave the app.
        assertTrue(host.screen(), host.outsideIntents().get(host.outsideIntents().size() - 1).contains(Intent.ACTION_CHOOSER));
    }

    @Test
    public void npsSurveySendsTheScore() {
        host = signedIn("rater@example.com");
        // The drawer loads the user's info, where the stand-in asks for the survey.
        Launches.openDrawer(host);

        // The drawer's loading of the user's info is what brings this dialog up. No tap opens it.
        Dialog nps = latestDialog("inAppRating");
        assertTrue(host.screen(), nps.isShowing());
        RatingBar stars = nps.findViewById(com.evberen.scope.R.id.ratingProgress);
        stars.setRating(4f);
        nps.findViewById(com.evberen.scope.R.id.btnSubmit).performClick();
        host.settle();

        // The expected toast uses the bar's own progress, not the 4 passed to setRating, so it
        // holds whatever scale the bar maps ratings to.
        assertEquals("Thank you for rating us " + stars.getProgress() + "/10", ShadowToast.getTextOfLatestToast());
        assertFalse(nps.isShowing());
    }

    @Test
    public void guestIsAskedToSignInToRecordOrRate() {
        host = Launches.laterLaunch(backend);

        // The stand-in records only for a signed-in user (auth/dvr/record answers -2).
        assertTrue(host.screen(), host.tap("Record"));
        confirmRecording();
        assertEquals(host.screen(), "User not logged in", ShadowToast.getTextOfLatestToast());
        // After the refusal the marker still reads Record, so no recording was remembered.
        assertTrue(host.screen(), host.screen().contains("[marker_record] Record\n"));

        // The sheet's rating asks a guest to sign in and opens no rating dialog.
        openLaughTrack();
        // Found by id name, since the row is looked up by its view id, not its text.
        tapInSheet("llRateMovie");
        assertEquals(RuntimeEnvironment.getApplication().getString(com.evberen.scope.R.string.sign_in_rate), ShadowToast.getTextOfLatestToast());
        assertTrue(sheetTexts(), ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag("userRating") == null);
    }

    // ---------------------------------------------------------------- steps

    /** The first section's "view all" grid, then the Laugh Track card. */
    private void openLaughTrack() {
        // After the first call the grid stays under the sheet, so later calls skip "view all" and
        // tap the card directly.
        if (!host.screen().contains("[title] Laugh Track")) assertTrue(host.screen(), host.tap("text_more"));
        assertTrue(host.screen(), host.tap("Laugh Track"));
        assertNotNull(host.screen(), sheet());
    }

    private void confirmRecording() {
        Dialog confirm = latestDialog("recording");
        assertNotNull(host.screen(), confirm);
        // Confirming is what sends the record request; settling lets its answer and toast arrive.
        confirm.findViewById(com.evberen.scope.R.id.confirm_button).performClick();
        host.settle();
    }

    /** The later launch, then the drawer's sign-in as that user. */
    private static Host signedIn(String login) {
        Host host = Launches.laterLaunch(backend);
        Launches.signIn(host, login, "secret123");
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        host.drawFrames(40); // lets the drawer close
        return host;
    }

    // ---------------------------------------------------------------- the sheet and dialogs

    private Dialog sheet() {
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentByTag("dialog_bottom_player_rendering");
        // Null when no sheet fragment is attached or it has no dialog yet.
        return fragment == null ? null : fragment.getDialog();
    }

    /** The dialog of the dialog fragment with that tag, else the latest dialog shown. */
    private Dialog latestDialog(String tag) {
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag(tag);
        // Falls back to ShadowDialog's latest dialog when no fragment has that tag or its dialog
        // is not yet created.
        return fragment != null && fragment.getDialog() != null ? fragment.getDialog() : org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    private String sheetTexts() {
        Dialog sheet = sheet();
        // Returns the whole screen behind a marker, so a failing assertion shows what was on
        // screen instead.
        if (sheet == null || !sheet.isShowing()) return "(no sheet)\n" + host.screen();
        StringBuilder out = new StringBuilder();
        // Only shown views are listed, and empty texts are skipped.
        for (View v : shown(sheet.getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0)
                out.append("  [").append(idName(v)).append("] ").append(((TextView) v).getText()).append('\n');
        }
        return out.toString();
    }

    private View findInSheet(String target) {
        Dialog sheet = sheet();
        if (sheet == null) return null;
        for (View v : shown(sheet.getWindow().getDecorView(), new ArrayList<>())) {
            // Matches by id entry name or by trimmed text, in depth-first order; the first match
            // wins.
            if (target.equals(idName(v)) || (v instanceof TextView && target.equals(((TextView) v).getText().toString().trim()))) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                return v;
            }
        }
        return null;
    }

    /** Taps the sheet's shown view with that id name or text, as a touch does, and settles. */
    private void tapInSheet(String target) {
        View view = findInSheet(target);
        assertNotNull(target + " in\n" + sheetTexts(), view);
        view.performClick();
        host.settle();
    }

    private static List<View> shown(View v, List<View> out) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!v.isShown()) return out;
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static String idName(View v) {
        try {
            // Ids with no resource entry, such as generated ones, throw
            // Resources.NotFoundException, a RuntimeException. Both that case and NO_ID read as
            // "-".
            return v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "-";
        }
    }
}
