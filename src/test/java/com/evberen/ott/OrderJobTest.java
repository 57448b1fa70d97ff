package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.time.Year;
import java.util.List;
import java.util.Map;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.PaymentSuccessFragment;
import com.evberen.ottsdk.OttSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Buy a package, from the app's start: a later launch, sign-in from the drawer, the toolbar's pay
 * button opens the package list; "Select package" on the Movie Pack opens the gateways, "Card"
 * the card form (PaymentDetailsFragment), where the user enters a new card and continues. The
 * stand-in creates a pending order (the gateway is a billing service that it does not run) and
 * the app polls its status every 10 s. Only the test's own call (the gateway's confirmation)
 * marks the order paid; the next poll then shows PaymentSuccessFragment. Unpaid, the gateway's
 * stand-in cancels the order and the app shows the failure. The card form's own checks (the name,
 * the CVV) stop a bad entry before any order is made. PayPal hands the stand-in's Braintree client
 * token to the served Braintree library, which cannot reach Braintree here: no order is made.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {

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
    public void paidOrderReachesTheSuccessScreen() throws Exception {
        Host host = payForMoviePackByCard();
        Map<String, Object> order = latestOrder();
        // "P" is the pending status. The order stays pending until the gateway's confirmation
        // below.
        assertEquals("P", order.get("status"));
        // The order map holds the amount as a Double. An Integer 299 would not be equal to it.
        assertEquals(299.0, order.get("amount"));
        assertEquals("Waiting for Card to confirm the payment of LKR 299.0", ShadowToast.getTextOfLatestToast());

        // The gateway confirms the payment; the app's next poll, 10 s later, sees it.
        assertTrue(backend.markOrderPaid((String) order.get("orderId")));
        nextPoll(host);

        String screen = host.screen();
        assertTrue(screen, screen.contains("fragment: " + PaymentSuccessFragment.class.getName()));
        assertTrue(screen, screen.contains("[success_header_text] Welcome to Movie Partner Pack"));
        assertTrue(screen, screen.contains("[subscribe_success_text] Movie Pack Monthly is now active"));
    }

    @Test
    public void unpaidOrderIsCancelledByTheGateway() throws Exception {
        Host host = payForMoviePackByCard();
        String orderId = (String) latestOrder().get("orderId");
        // Three polls move the main looper's clock 30 s. After them the backend has cancelled the
        // unpaid order.
        for (int i = 0; i < 3; i++) nextPoll(host);

        assertEquals("F", latestOrder().get("status"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("fragment: " + PaymentSuccessFragment.class.getName()));
        assertTrue(screen, screen.contains("[failure_title] Card cancelled the payment: no payment of LKR 299.0 arrived"));
        // A cancelled order can't be marked paid afterwards.
        assertEquals(false, backend.markOrderPaid(orderId));
    }

    @Test
    public void cardFormRefusesMissingNameAndWeakCvvWithoutAnOrder() {
        Host host = openCardForm();
        int orders = backend.orders().size();

        // A single space counts as a missing name.
        fillCard(host, " ", "123");
        assertTrue(host.screen(), host.tap("Continue"));
        assertTrue(host.screen(), host.screen().contains("[cardnameErrorText] Enter the name on the card"));

        // "000" has the right length but is still refused as a CVV.
        fillCard(host, "Stand-in Viewer", "000");
        assertTrue(host.screen(), host.tap("Continue"));
        assertTrue(host.screen(), host.screen().contains("[cardCVVErrorText] Enter a valid CVV"));
        // Neither refusal may reach the backend: the order count is unchanged.
        assertEquals(orders, backend.orders().size());
    }

    @Test
    public void payPalGoesOnToBraintreeAndMakesNoOrder() throws Exception {
        Host host = Launches.laterLaunch(backend);
        Launches.signIn(host, "viewer@example.com", "secret123");
        assertTrue(host.screen(), host.tap("Packages"));
        assertTrue(host.screen(), host.tap("Select package"));
        int orders = backend.orders().size();
        // The earlier toasts are cleared, so the wait below ends only on a toast raised after the
        // PayPal tap.
        ShadowToast.reset();
        assertTrue(host.screen(), host.tap("PayPal"));

        // The stand-in's client token starts the served Braintree library, which asks Braintree's
        // own servers for its configuration: with no network that fails, the app shows the error.
        assertNotNull(host.screen(), host.current().getFragmentManager().findFragmentByTag("com.braintreepayments.api.BraintreeFragment"));
        // Braintree's request runs in real time, not on the looper's clock. The loop waits up to
        // 100 × 100 ms, about 10 s, and settles the host each round so the failure gets delivered.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            host.settle();
        }
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(host.screen(), toast != null && toast.contains("configuration has failed"));
        assertEquals(orders, backend.orders().size());
    }

    /** Signs in, opens the packages from the toolbar, picks the Movie Pack and pays with a new card. */
    private static Host payForMoviePackByCard() {
        Host host = openCardForm();
        // The stand-in's pre-info: the next billing date (a month on) and the price.
        String nextBilling = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusMonths(1)
                .format(java.time.format.DateTimeFormatter.ofPattern("dd MMM, yyyy", java.util.Locale.ENGLISH));
        // The expected date is today in UTC plus one month, formatted in English as "dd MMM,
        // yyyy". On a month-end day, plusMonths clamps to the last day of the shorter month.
        assertTrue(host.screen(), host.screen().contains("[free_trail_availability_date] " + nextBilling));
        assertTrue(host.screen(), host.screen().contains("[pack_description] Movie Pack Monthly: LKR 299.0 monthly"));

        int orders = backend.orders().size();
        fillCard(host, "Stand-in Viewer", "123");
        assertTrue(host.screen(), host.tap("Continue"));
        // Exactly one order is created per Continue.
        assertEquals(host.screen(), orders + 1, backend.orders().size());
        return host;
    }

    /** Opens the card form of the Movie Pack: sign-in, toolbar pay, "Select package", "Card". */
    private static Host openCardForm() {
        Host host = Launches.laterLaunch(backend);
        Launches.signIn(host, "viewer@example.com", "secret123");
        assertNotNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        assertTrue(host.screen(), host.tap("Packages"));
        assertEquals(host.screen(), LoadScreenActivity.class, host.current().getClass());
        assertTrue(host.screen(), host.tap("Select package")); // the first row: Movie Pack Monthly
        assertTrue(host.screen(), host.tap("Card"));
        assertTrue(host.screen(), host.screen().contains("fragment: app.details.PaymentDetailsFragment"));
        // The Movie Pack is billed monthly.
        assertTrue(host.screen(), host.screen().contains("299.0/month\n"));
        return host;
    }

    private static void fillCard(Host host, String name, String cvv) {
        assertTrue(host.screen(), host.type("nameOnYourCardEditText", name));
        // The widely used Visa test number, which passes the Luhn check.
        assertTrue(host.screen(), host.type("cardNumberEditText", "4111111111111111"));
        assertTrue(host.screen(), host.pick("cardExpiryMonthSpinner", "12"));
        // December two years ahead is never expired, whatever the current date.
        assertTrue(host.screen(), host.pick("cardExpiryYearSpinner", String.valueOf(Year.now().getValue() + 2)));
        assertTrue(host.screen(), host.type("cvvEditText", cvv));
        assertTrue(host.screen(), host.type("zipcodeEditText", "10100"));
    }

    /** Lets the app's 10 s status poll come round (the main looper's clock, not real time). */
    private static void nextPoll(Host host) {
        // idleFor advances only the main looper's clock and runs the tasks due within the 10 s. No
        // real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        host.settle();
    }

    private static Map<String, Object> latestOrder() {
        List<Map<String, Object>> orders = backend.orders();
        // This assumes at least one order exists. An empty list throws here.
        return orders.get(orders.size() - 1);
    }
}
