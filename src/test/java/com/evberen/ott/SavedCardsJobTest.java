package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.Year;

import com.evberen.ott.fragments.payment.AddNewCardFragment;
import com.evberen.ott.fragments.payment.SavedCardsFragment;
import com.evberen.ottsdk.OttSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Saved cards, from the app's start: a later launch, sign-in from the drawer, then drawer
 * Settings, "Saved cards" opens SavedCardsFragment (none yet). "Add card" opens
 * AddNewCardFragment; each card the user enters is kept by the stand-in for the user and listed
 * masked. With two cards each offers "remove"; confirming the dialog deletes that card on the
 * stand-in and the list shows the other one.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedCardsJobTest {

    private Backend backend;

    /** A fresh stand-in per test: saved cards live in the Backend instance that took them. */
    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("ott.init.url");
        OttSDK.releaseInstance();
    }

    @Test
    public void addTwoCardsThenRemoveOne() {
        Host host = openSavedCards();
        assertFalse(host.screen(), host.screen().contains("[saved_card_number]"));

        addCard(host, "4111111111111111");
        assertTrue(host.screen(), host.screen().contains("fragment: " + SavedCardsFragment.class.getName()));
        assertTrue(host.screen(), host.screen().contains("[saved_card_number] XXXX - XXXX - XXXX - 1111"));
        addCard(host, "5555555555554444");
        assertTrue(host.screen(), host.screen().contains("[saved_card_number] XXXX - XXXX - XXXX - 1111"));
        assertTrue(host.screen(), host.screen().contains("[saved_card_number] XXXX - XXXX - XXXX - 4444"));

        // Two cards: each row offers remove; the first one's is confirmed in the dialog.
        assertTrue(host.screen(), host.tap("remove_card"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(host.screen(), dialog);
        assertTrue(((TextView) dialog.findViewById(com.evberen.scope.R.id.delink_confirmation_text1)).getText().toString().contains("XXXX XXXX XXXX 1111"));
        dialog.findViewById(com.evberen.scope.R.id.active_button).performClick();
        host.settle();

        assertEquals("Removed the card XXXX1111", ShadowToast.getTextOfLatestToast());
        assertFalse(host.screen(), host.screen().contains("XXXX - XXXX - XXXX - 1111"));
        assertTrue(host.screen(), host.screen().contains("[saved_card_number] XXXX - XXXX - XXXX - 4444"));
    }

    @Test
    public void aNumberTheGatewayRefusesIsShownAndNothingIsSaved() {
        Host host = openSavedCards();
        fillCard(host, "4111111111111112"); // fails the Luhn check
        assertTrue(host.screen(), host.tap("Add card"));
        assertEquals("Invalid card number", ShadowToast.getTextOfLatestToast());
        assertTrue(host.screen(), host.screen().contains("fragment: " + AddNewCardFragment.class.getName()));

        host.back();
        assertTrue(host.screen(), host.screen().contains("fragment: " + SavedCardsFragment.class.getName()));
        assertFalse(host.screen(), host.screen().contains("[saved_card_number]"));
    }

    @Test
    public void aCardExpiringThisMonthIsSaved() {
        Host host = openSavedCards();
        fillCard(host, "4111111111111111", String.format("%02d", LocalDate.now().getMonthValue()), String.valueOf(Year.now().getValue()));
        assertTrue(host.screen(), host.tap("Add card"));
        assertTrue(host.screen(), host.screen().contains("fragment: " + SavedCardsFragment.class.getName()));
        assertTrue(host.screen(), host.screen().contains("[saved_card_number] XXXX - XXXX - XXXX - 1111"));
    }

    /** Later launch, sign-in from the drawer, then Settings and its "Saved cards" row. */
    private Host openSavedCards() {
        Host host = Launches.laterLaunch(backend);
        Launches.signIn(host, "viewer@example.com", "secret123");
        assertNotNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("Settings"));
        assertTrue(host.screen(), host.scroll("fragment_recycler_view")); // the row is below the first screenful
        assertTrue(host.screen(), host.tap("Saved cards"));
        assertTrue(host.screen(), host.screen().contains("fragment: " + SavedCardsFragment.class.getName()));
        return host;
    }

    /** "Add card", the card's fields, then the form's own "Add card". */
    private static void addCard(Host host, String number) {
        fillCard(host, number);
        assertTrue(host.screen(), host.tap("Add card"));
    }

    private static void fillCard(Host host, String number) {
        fillCard(host, number, "12", String.valueOf(Year.now().getValue() + 2));
    }

    private static void fillCard(Host host, String number, String month, String year) {
        assertTrue(host.screen(), host.tap("Add card"));
        assertTrue(host.screen(), host.screen().contains("fragment: " + AddNewCardFragment.class.getName()));
        assertTrue(host.screen(), host.type("nameOnYourCardEditText", "Stand-in Viewer"));
        assertTrue(host.screen(), host.type("cardNumberEditText", number));
        assertTrue(host.screen(), host.pick("cardExpiryMonthSpinner", month));
        assertTrue(host.screen(), host.pick("cardExpiryYearSpinner", year));
        assertTrue(host.screen(), host.type("cvvEditText", "123"));
        assertTrue(host.screen(), host.type("zipcodeEditText", "10100"));
    }

}
