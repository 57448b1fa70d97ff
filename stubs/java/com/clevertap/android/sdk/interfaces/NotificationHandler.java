// Stand-in for CleverTap's NotificationHandler (clevertap-android-sdk is not served by Maven
// Central): the type CleverTapAPI.setNotificationHandler takes; the app calls none of its members.
package com.clevertap.android.sdk.interfaces;

public interface NotificationHandler {
}
