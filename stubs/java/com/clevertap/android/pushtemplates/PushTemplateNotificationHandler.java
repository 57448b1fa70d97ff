// Stand-in for CleverTap's PushTemplateNotificationHandler (clevertap push-templates is not served
// by Maven Central): the app only creates one and hands it to CleverTapAPI.setNotificationHandler.
package com.clevertap.android.pushtemplates;

import com.clevertap.android.sdk.interfaces.NotificationHandler;

public class PushTemplateNotificationHandler implements NotificationHandler {
}
