// Stand-in for CleverTap's NotificationInfo (clevertap-android-sdk is not served by Maven Central):
// the answer of CleverTapAPI.getNotificationInfo; the app reads only fromCleverTap.
package com.clevertap.android.sdk.pushnotification;

public final class NotificationInfo {
    public final boolean fromCleverTap;

    public NotificationInfo(boolean fromCleverTap) {
        this.fromCleverTap = fromCleverTap;
    }
}
