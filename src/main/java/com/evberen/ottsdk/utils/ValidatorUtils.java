package com.evberen.ottsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;

/**
 * Checks used by the managers before a request.
 */
public class ValidatorUtils {

    public static boolean hasInternet(Context context) {
        // A null service is treated as offline. A connected network does not prove the server is
        // reachable.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Examples: "+91-98" and "12" pass. "-12", "12+" and "" fail. Leading and trailing spaces are
     * ignored.
     */
    public static boolean isNumber(String value) {
        if (value == null || value.trim().length() == 0) {
            return false;
        }
        // Mobile numbers may carry a country prefix such as "91-".
        return value.trim().matches("\\+?\\d[\\d-]*");
    }

    /**
     * The configuration stored under configuration_request_time is valid for
     * Constants.DAY_TIME_IN_MILLIS; a time of 0 means it was never fetched or was invalidated.
     */
    public static boolean isConfigRequestCacheExpired(Context context, PreferenceManager preferenceManager) {
        Long requestTime = preferenceManager.getConfigRequestTimeinMillis();
        if (requestTime == null || requestTime == 0L) {
            return true;
        }
        // Exactly one day old still counts as valid. A stored time in the future never expires.
        return System.currentTimeMillis() - requestTime > Constants.DAY_TIME_IN_MILLIS;
    }
}
