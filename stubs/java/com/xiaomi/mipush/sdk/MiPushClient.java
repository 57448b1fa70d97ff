// Stand-in for Xiaomi MiPush's MiPushClient (the MiPush SDK is not published on Maven Central):
// only the members this app calls. Nothing is contacted: registerPush only remembers the app id,
// and no registration id is handed out (getRegId answers null) unless a test sets one.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.android.Region;

public class MiPushClient {
    private static Region region;
    private static String appId;
    private static String appKey;
    /** The registration id getRegId answers; null until a test sets it (stand-in only). */
    public static String regId;

    private MiPushClient() {
    }

    public static void setRegion(Region newRegion) {
        region = newRegion;
    }

    public static void registerPush(Context context, String newAppId, String newAppKey) {
        appId = newAppId;
        appKey = newAppKey;
    }

    public static String getRegId(Context context) {
        return regId;
    }

    public static String getAppRegion(Context context) {
        return region == null ? null : region.name();
    }
}
