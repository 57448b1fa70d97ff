// Stand-in for CleverTap's CleverTapAPI (clevertap-android-sdk is not served by Maven Central):
// only the members this app calls. Nothing is sent anywhere: events, profile values, push tokens
// and the payloads handed to createNotification are kept in memory so that a test can read them;
// createNotification also posts the notification, as CleverTap renders it.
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

    /**
     * Never null in this stub, and the context is ignored; CleverTap's returns null when the
     * manifest names no account id or token.
     */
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

    /**
     * The payload is recorded, then rendered as CleverTap's core renderer does: only a CleverTap
     * payload ("wzrk_pn") with a message ("nm") is shown; title "nt" (default: the app's label);
     * channel "wzrk_cid" when created, else CleverTap's fallback channel; a tap opens the "wzrk_dl"
     * deep link (ACTION_VIEW in this package) or else the app's launcher activity, carrying the
     * payload's extras.
     */
    public static void createNotification(Context context, Bundle extras) {
        synchronized (createdNotifications) {
            createdNotifications.add(extras);
        }
        String message = extras == null ? null : extras.getString("nm");
        if (extras == null || extras.getString("wzrk_pn") == null || message == null || message.trim().isEmpty()) {
            return;
        }
        Context app = context.getApplicationContext();
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = extras.getString("wzrk_cid");
        if (channel == null || !notificationChannels.contains(channel)) {
            channel = "fcm_fallback_notification_channel";
            manager.createNotificationChannel(new android.app.NotificationChannel(channel, "Misc", android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        String deepLink = extras.getString("wzrk_dl");
        android.content.Intent launch;
        if (deepLink != null && !deepLink.isEmpty()) {
            launch = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(deepLink)).setPackage(app.getPackageName());
        } else {
            launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) return;
        }
        launch.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launch.putExtras(extras);
        launch.putExtra("wzrk_from", "CTPushNotificationReceiver");
        int requestCode = (int) System.currentTimeMillis();
        android.app.PendingIntent tap = android.app.PendingIntent.getActivity(app, requestCode, launch,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
        int icon = app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
        String title = extras.getString("nt");
        if (title == null || title.isEmpty()) title = String.valueOf(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()));
        android.app.Notification notification = new androidx.core.app.NotificationCompat.Builder(app, channel)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new androidx.core.app.NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        manager.notify((int) (Math.random() * 100), notification);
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

    /**
     * Empty in this stub; CleverTap's creates the group through the system NotificationManager.
     */
    public static void createNotificationChannelGroup(Context context, String groupId, CharSequence groupName) {
    }

    /**
     * Only records the id in this stub; CleverTap's also creates the channel through the system
     * NotificationManager.
     */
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
