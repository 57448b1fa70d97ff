/*
 * Chooses whether a PayPal request goes to the wallet app or the browser, and parses the response
 * that comes back. A process-wide ConfigManager and VaultClient share one PrefsStore and one
 * HttpClient. Every public method except resolveString first calls initialize, which creates them
 * lazily and refreshes the config on each call. handleRequest asks the request for a target
 * handler from the current config and builds a wallet intent for a wallet target, otherwise a
 * browser intent. handleResponse routes by what the returned intent carries.
 */
package paypal.onetouch;

import android.content.Context;
import android.content.Intent;

import com.paypal.android.sdk.onetouch.core.Request;
import com.paypal.android.sdk.onetouch.core.Result;
import com.paypal.android.sdk.onetouch.core.enums.RequestTarget;
import com.paypal.android.sdk.onetouch.core.fpti.TrackingPoint;

import config.AppTargetHandler;
import config.ConfigManager;
import config.TargetHandler;
import handlers.BrowserHelper;
import handlers.RequestResult;
import handlers.WalletHelper;
import network.HttpClient;
import prefs.PrefsStore;
import resources.StringResolver;
import vault.VaultClient;

/**
 * Entry point for performing PayPal requests through the wallet app or the browser.
 */
public class PayPalOneTouch {

    /**
     * Built once from the first context passed in, then shared by the config manager, vault client
     * and both helpers.
     */
    private static PrefsStore configuration;

    /**
     * Recreated together with vaultClient whenever either is null, so the two always share the
     * same HttpClient.
     */
    private static ConfigManager apiClient;

    private static VaultClient vaultClient;

    private static PrefsStore getConfiguration(Context context) {
        if (configuration == null) {
            configuration = new PrefsStore(context);
        }
        return configuration;
    }

    public static VaultClient getVaultClient(Context context) {
        initialize(context);
        return vaultClient;
    }

    /**
     * Decides whether the request is performed by the wallet app or the browser.
     *
     * @param context The current application context.
     * @param request The request to execute.
     *
     * @return the outcome, with the intent to start when the request can be performed.
     */
    public static RequestResult handleRequest(Context context, Request request) {
        initialize(context);

        isWalletInstalled(context);

        TargetHandler sdkLink = request.z(context, apiClient.getConfig());

        // No target could be chosen, so the result has no target, no r() value and no intent.
        if (sdkLink == null) {
            return new RequestResult(
                    false,
                    null,
                    null,
                    null
            );
        }

        // Wallet route: records SwitchToWallet tracking with the handler's data before returning
        // the wallet intent.
        if (RequestTarget.wallet == sdkLink.getTarget()) {
            request.H(context, TrackingPoint.SwitchToWallet, sdkLink.getTrackingData());

            return new RequestResult(true, RequestTarget.wallet, request.r(), WalletHelper.createIntent(configuration, apiClient, request, sdkLink));
        }

        // Any non-wallet handler falls through to the browser. A null browser intent gives a
        // failed result that still names the browser target.
        Intent intent = BrowserHelper.createIntent(configuration, apiClient, request);
        if (intent != null) {
            return new RequestResult(true, RequestTarget.browser, request.r(), intent);
        }

        return new RequestResult(
                false,
                RequestTarget.browser,
                request.r(),
                null
        );
    }

    /**
     * Both clients are rebuilt if either is missing. refresh() runs on every call, not only on
     * creation.
     */
    private static void initialize(Context context) {
        if (apiClient == null || vaultClient == null) {
            HttpClient sdkBuilder = new HttpClient()
                    .setBaseUrl("https://api-m.paypal.com" + "/v1/");
            apiClient = new ConfigManager(getConfiguration(context), sdkBuilder);

            vaultClient = new VaultClient(getConfiguration(context), sdkBuilder);
        }
        apiClient.refresh();
    }

    /**
     * Utility method to determine whether the Wallet application is installed
     *
     * @param context The current application context.
     */
    public static boolean isWalletInstalled(Context context) {
        initialize(context);
        // Returns true for the first handler in the current config that targets the wallet and
        // reports itself installed; the cast assumes each handler is a TargetHandler.
        for (AppTargetHandler available : apiClient.getConfig().getHandlers()) {
            TargetHandler app = (TargetHandler) available;
            if (app.getTarget() == RequestTarget.wallet && app.isInstalled(context)) {
                return true;
            }
        }
        return false;
    }

    public static Result handleResponse(Context context, Request request, Intent intent) {
        initialize(context);

        // Order matters: an intent with data is parsed as a browser return even if it also has
        // extras, and only extras without data go to the wallet parser. A null intent, or one with
        // neither, is tracked as Cancel and gets an empty Result.
        if ((intent != null) && (intent.getData() != null)) {
            return BrowserHelper.parseResponse(configuration, request, intent.getData());
        } else if ((intent != null) && (intent.getExtras() != null) && (!intent.getExtras().isEmpty())) {
            return WalletHelper.parseResponse(configuration, request, intent);
        } else {
            request.H(context, TrackingPoint.Cancel, null);
            return new Result();
        }
    }

    /**
     * Delegates to StringResolver and, unlike the other entry points, does not initialize the
     * clients.
     */
    public static String resolveString(Context context, String name) {
        return StringResolver.resolve(context, name);
    }
}
