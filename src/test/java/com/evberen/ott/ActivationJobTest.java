package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.rest.network.RestAdapter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Activate bundled packages at start: a user whose operator plan bundles a package (the
 * stand-in's data/activations.json) signs in from the drawer; at the next launch the splash asks
 * the stand-in for the packages to activate and MainActivity opens with the activation dialog.
 * "Activate now" activates them on the stand-in, the success dialog names them, and the package
 * list then shows the package as the user's current plan. Partner activation: Settings, Content
 * partners lists the account's partners (allNetworks); "Activate" on one not yet active activates
 * it on the stand-in and the app shows the stand-in's answer, then restarts MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationJobTest {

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
    public void bundledPackageIsActivatedFromTheDialogAtStart() {
        Host host = Launches.laterLaunch(backend);
        Launches.signIn(host, "bundle@example.com", "secret123");
        assertNotNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        // Closing the host, releasing the SDK and resetting the REST client stand in for quitting
        // the app. The sign-in is kept for the next launch.
        host.close();
        OttSDK.releaseInstance();
        RestAdapter.getInstance(RuntimeEnvironment.getApplication()).resetClient();

        // The next launch: the splash finds the bundled package, MainActivity offers it.
        host = new Host();
        host.launch();
        // The activation offer appears on MainActivity, not on the splash.
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
        // getLatestDialog returns the most recently created dialog, here the offer.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull(host.screen(), offer);
        assertEquals("Your Stand-in Mobile plan includes more", text(offer, com.evberen.scope.R.id.tvTitle1));
        assertEquals("Movie Pack Monthly", text(offer, com.evberen.scope.R.id.tvTitle2));
        assertEquals("Activate to watch Partner at no extra cost", text(offer, com.evberen.scope.R.id.tvSubTitle));

        offer.findViewById(com.evberen.scope.R.id.btnActivate).performClick();
        host.settle();
        Dialog done = ShadowDialog.getLatestDialog();
        // The success message must be a new dialog, not the offer reused.
        assertTrue(host.screen(), done != offer && done.isShowing());
        // On failure, the dump lists every view and text in the dialog.
        assertEquals(dump(done.getWindow().getDecorView()), "Activated", text(done, com.evberen.scope.R.id.tvTitle));
        assertEquals("Movie Pack Monthly is now active", text(done, com.evberen.scope.R.id.tvSubTitle1));
        done.findViewById(com.evberen.scope.R.id.btnDone).performClick();
        host.settle();

        // The stand-in now counts the package as the user's: the package list shows it as the current plan.
        assertTrue(host.screen(), host.tap("Packages"));
        String screen = host.screen();
        // The trailing newline ensures the row's name ends there, so a longer package name does
        // not match.
        assertTrue(screen, screen.contains("[package_name] Movie Pack Monthly\n") && screen.contains("Current plan"));
    }

    @Test
    public void partnerIsActivatedFromContentPartners() {
        Host host = Launches.laterLaunch(backend);
        Launches.signIn(host, "viewer@example.com", "secret123");
        assertNotNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        // The account lists partners 1 and 2 and has 1 active: Partner offers "Activate".
        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("Settings"));
        assertTrue(host.screen(), host.tap("Content partners"));
        assertTrue(host.screen(), host.screen().contains("[device_name] Partner"));
        assertTrue(host.screen(), host.tap("Activate"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(host.screen(), dialog);
        assertEquals("Partner activated", text(dialog, com.evberen.scope.R.id.headertext));
        assertEquals("Partner's content now plays in the app", text(dialog, com.evberen.scope.R.id.success_decription_text));

        // OK restarts MainActivity, as the app does to reload the partner state.
        assertTrue(host.screen(), host.tap("OK"));
        assertEquals(host.screen(), MainActivity.class, host.current().getClass());
    }

    /**
     * One line per view, depth first and without indentation: the class name, then "#" and the
     * resource entry name when the view has an id, then the text in quotes for a TextView.
     */
    private static String dump(android.view.View v) {
        StringBuilder b = new StringBuilder(v.getClass().getSimpleName());
        if (v.getId() != android.view.View.NO_ID) b.append('#').append(v.getResources().getResourceEntryName(v.getId()));
        if (v instanceof TextView) b.append(" '").append(((TextView) v).getText()).append("'");
        b.append('\n');
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static String text(Dialog dialog, int id) {
        // The id must name a TextView in the dialog. Any other view type fails with
        // ClassCastException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
