/*
 * Static helpers that report device and app details for analytics: a device id, the app's version
 * name, a CDN label derived from a host name, the active network type and the SIM operator name.
 * Each method reads Android system services or settings through the given Context and keeps no
 * state between calls.
 */
package analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Class which provides utility methods related to device. like device info, connection type, etc.
 */
public class DeviceUtils2 {

    // Returns the given id when it is non-empty, otherwise the device's Android id.
    public static final String getAndroidId(Context context, String andId) {
        String androidId = null;
        try {
            // A null or empty andId triggers the settings lookup; any non-empty value, even
            // whitespace, is returned unchanged.
            if (andId == null || andId.length() <= 0) androidId =
                    Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);

            else androidId = andId;

            return androidId;
        } catch (Exception e) {

            // Any exception from the lookup, such as one caused by a null context, yields the
            // sentinel "-1" instead of propagating.
            return "-1";
        }

    }


    public static String getAppVersion(Context context) {
        try {
            // Flags 0 request no extra package details; only versionName is read.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the app's own package is not found, so callers get "" rather than an
        // exception.
        return "";
    }

    public static  String getCdnProvider (String host) {
       // Matching is case-sensitive and the first substring found wins, so "img.akamai.lime.net"
       // gives "akamai" and "CDN.AKAMAI.NET" gives "others".
       if (host == null) return "others";
       if (host.contains("akamai")) return "akamai";
       if (host.contains("lime")) return "limelight";
       if (host.contains("bitgravity")) return "bitgravity";
       return "others";
    }

    public static final String getNetworkType(Context mContext) {
        TelephonyManager mTelephonyManager = (TelephonyManager)
                mContext.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager cm = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo tm = cm.getActiveNetworkInfo();
        NetworkInfo tm2 = cm.getActiveNetworkInfo();
        boolean mWifi = (tm != null)
                && (tm.getType() == ConnectivityManager.TYPE_WIFI);
        boolean mTelephony = (tm != null)
                && (tm.getType() == ConnectivityManager.TYPE_MOBILE);
        boolean mEthernet = ((tm2 != null) && (tm.getType() == ConnectivityManager.TYPE_ETHERNET)
        );

        // Ethernet is checked before Wi-Fi and mobile; with no active network, or another type
        // such as Bluetooth, the result is "Unknown".
        if (mEthernet) {
            return "Ethernet";
        } else if (mWifi) {
            return "Wifi";

        } else if (mTelephony) {
            return "MobileData";
        } else {
            return "Unknown";
        }
    }

    public static String getSimOperator(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        String mSim = mTelephonyManager.getSimOperatorName();
        // Only an empty name is turned into "-1"; a null name is returned as null.
        if (mSim != null && mSim.length() == 0) {
            mSim = "-1";
        }
        return mSim;
    }
}
