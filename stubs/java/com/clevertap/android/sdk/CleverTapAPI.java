// Stand-in for CleverTap's CleverTapAPI (clevertap-android-sdk is not served by Maven Central):
// only the members this app calls. Nothing is sent anywhere: events, profile values, push tokens
// and the payloads handed to createNotification are kept in memory so that a test can read them.
package com.clevertap.android.sdk;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.clevertap.android.sdk.interfaces.NotificationHandler;
import com.clevertap.android.sdk.pushnotification.NotificationInfo;
import com.clevertap.android.sdk.pushnotification.amp.CTPushAmpListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CleverTapAPI {

    public enum LogLevel { OFF, DEBUG }

    private static CleverTapAPI defaultInstance;

    // Static settings (stand-in: only remembered).
    static NotificationHandler notificationHandler;
    static LogLevel debugLevel = LogLevel.OFF;
    static String xiaomiAppId;
    static String xiaomiAppKey;
    static int xiaomiPushOn;

    /** Payloads handed to createNotification, in order (stand-in only). */
    public static final List<Bundle> createdNotifications = new ArrayList<>();
    /** Notification channel ids created (stand-in only). */
    public static final List<String> notificationChannels = new ArrayList<>();

    /** Events pushed, each as {name, properties or null} (stand-in only). */
    public final List<Object[]> events = new ArrayList<>();
    /** The profile as built from onUserLogin/pushProfile/removeValueForKey (stand-in only). */
    public final Map<String, Object> profile = new LinkedHashMap<>();
    public String fcmToken;
    public String xiaomiToken;
    public String xiaomiRegion;
    public Location location;
    public boolean deviceNetworkInfoReporting;
    CTPushAmpListener pushAmpListener;

    private CleverTapAPI() {
    }

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new CleverTapAPI();
        }
        return defaultInstance;
    }

    /** A payload is CleverTap's when it carries CleverTap's "wzrk_" keys. */
    public static NotificationInfo getNotificationInfo(Bundle extras) {
        boolean fromCleverTap = false;
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (key != null && key.startsWith("wzrk_")) {
                    fromCleverTap = true;
                    break;
                }
            }
        }
        return new NotificationInfo(fromCleverTap);
    }

    /** Stand-in: the payload is recorded instead of being rendered as a notification. */
    public static void createNotification(Context context, Bundle extras) {
        synchronized (createdNotifications) {
            createdNotifications.add(extras);
        }
    }

    public static void setNotificationHandler(NotificationHandler handler) {
        notificationHandler = handler;
    }

    public static void changeXiaomiCredentials(String appId, String appKey) {
        xiaomiAppId = appId;
        xiaomiAppKey = appKey;
    }

    public static void enableXiaomiPushOn(int devices) {
        xiaomiPushOn = devices;
    }

    public static void setDebugLevel(LogLevel level) {
        debugLevel = level;
    }

    public static void createNotificationChannelGroup(Context context, String groupId, CharSequence groupName) {
    }

    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName,
            String channelDescription, int importance, String groupId, boolean showBadge) {
        notificationChannels.add(channelId);
    }

    public void setCTPushAmpListener(CTPushAmpListener listener) {
        pushAmpListener = listener;
    }

    public void pushFcmRegistrationId(String token, boolean register) {
        fcmToken = register ? token : null;
    }

    public void pushXiaomiRegistrationId(String token, String region, boolean register) {
        xiaomiToken = register ? token : null;
        xiaomiRegion = region;
    }

    public synchronized void onUserLogin(Map<String, Object> profile) {
        this.profile.clear();
        if (profile != null) {
            this.profile.putAll(profile);
        }
    }

    public synchronized void pushProfile(Map<String, Object> profile) {
        if (profile != null) {
            this.profile.putAll(profile);
        }
    }

    public synchronized void removeValueForKey(String key) {
        profile.remove(key);
    }

    public synchronized void pushEvent(String eventName) {
        events.add(new Object[] {eventName, null});
    }

    public synchronized void pushEvent(String eventName, Map<String, Object> eventActions) {
        events.add(new Object[] {eventName, eventActions == null ? null : new HashMap<>(eventActions)});
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void enableDeviceNetworkInfoReporting(boolean value) {
        deviceNetworkInfoReporting = value;
    }
}
