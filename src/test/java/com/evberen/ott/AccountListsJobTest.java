package com.evberen.ott;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evberen.ottsdk.OttSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.list.TransactionsFragment;
import stubs.backend.Backend;
import stubs.launcher.Host;

/**
 * Job: the account lists. A user with packages signs in from the drawer and opens Settings
 * (ListFragment SETTINGS_MENU), then Account: the app fetches the active packages (PM.getActivePackages
 * → GET auth/user/activepackages, computed from the user's packages[] and data/packages.json) and
 * shows the account list (ACCOUNT_MENU, NavMenuAdapter) with the user's number and email and each
 * package's renewal or expiry. Its Transactions row opens TransactionsFragment, which lists the
 * user's orders (PM.getTransactionHistory → GET auth/transaction/history, data/transactions.json).
 * A guest who opens Settings is asked to sign in instead.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountListsJobTest {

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
        // Clearing the init URL and releasing the SDK makes the next test's launch initialise from
        // scratch.
        System.clearProperty("ott.init.url");
        OttSDK.releaseInstance();
    }

    @Test
    public void accountListShowsUserPackagesAndTransactions() {
        Host host = Launches.laterLaunch(backend);
        Launches.signIn(host, "member@example.com", "member123");
        // Throughout, the screen dump is the failure message, so a failing check shows what was on
        // screen.
        assertNotNull(host.screen(), OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("Settings"));
        // "Close" belongs to the active screens' rows only.
        assertTrue(host.screen(), !host.screen().contains("[close_screen] Close"));
        assertTrue(host.screen(), host.screen().contains("[SignOutButton] Sign out"));
        assertTrue(host.screen(), host.tap("Account"));
        String account = host.screen();
        assertTrue(account, account.contains("[toolbar_title] Account"));
        assertTrue(account, !account.contains("[close_screen] Close"));
        assertTrue(account, account.contains("[subTitleTV] +94-700000002"));
        assertTrue(account, account.contains("[subTitleTV] member@example.com"));
        // The returned text is the screen after the recycler has been scrolled until the
        // Transactions row shows.
        account = Launches.scrollTo(host, "fragment_recycler_view", "[titleTV] Transactions"); // the packages and transactions rows are below the first screenful
        // A package that renews reads "Will Auto-renew on". One that ends reads "Expires on".
        assertTrue(account, account.contains("Premium Monthly - Will Auto-renew on 15 Jan, 2099"));
        assertTrue(account, account.contains("Movie Pack Monthly - Expires on 01 Feb, 2099"));

        assertTrue(account, host.tap("Transactions"));
        String transactions = host.screen();
        assertTrue(transactions, transactions.contains("fragment: " + TransactionsFragment.class.getName()));
        // Latest first, with the package, the gateway, the amount and the payment's outcome.
        int latest = transactions.indexOf("[transaction_id] ORD-50021");
        // ORD-50021 must be present, and ORD-50007 must come after it.
        assertTrue(transactions, latest >= 0 && transactions.indexOf("[transaction_id] ORD-50007") > latest);
        assertTrue(transactions, transactions.contains("[package_name] Premium Monthly"));
        assertTrue(transactions, transactions.contains("[amount] $999.00"));
        assertTrue(transactions, transactions.contains("[payment_mode] Card"));
        // The failed payment lies below the first screenful of the transactions list.
        transactions = Launches.scrollTo(host, "transactions_recycler", "[transaction_id] ORD-49870");
        assertTrue(transactions, transactions.contains("[statusMessage] Payment failed"));
    }

    @Test
    public void guestIsAskedToSignInInsteadOfTheSettings() {
        Host host = Launches.laterLaunch(backend);
        Launches.openDrawer(host);
        assertTrue(host.screen(), host.tap("Settings"));

        String screen = host.screen();
        // A guest stays on the same ListFragment, which shows the sign-in message in place of the
        // settings rows.
        assertTrue(screen, screen.contains("fragment: app.list.ListFragment"));
        assertTrue(screen, screen.contains(RuntimeEnvironment.getApplication().getString(com.evberen.scope.R.string.signin_settings_msg)));
        assertTrue(screen, !screen.contains("[titleTV] Account"));
    }

}
