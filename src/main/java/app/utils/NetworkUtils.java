package app.utils;

import android.content.Context;

import analytics.DeviceUtils2;

import com.evberen.ottsdk.utils.ValidatorUtils;

/**
 * Connectivity checks the screens make before a request. The checks themselves are the SDK's and
 * the analytics plugin's.
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        return context != null && ValidatorUtils.hasInternet(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isOnline(Context context) {
        return isConnected(context);
    }

    public static String getNetworkType(Context context) {
        return DeviceUtils2.getNetworkType(context);
    }
}
