// Stand-in for CleverTap's CTFcmMessageHandler (clevertap-android-sdk is not served by Maven
// Central): createNotification turns the message's data map into a Bundle and hands it to
// CleverTapAPI.createNotification (which, as a stand-in, only records it).
package com.clevertap.android.sdk.pushnotification.fcm;

import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class CTFcmMessageHandler {

    public boolean createNotification(Context context, RemoteMessage message) {
        if (message == null || message.getData() == null) {
            return false;
        }
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        if (!CleverTapAPI.getNotificationInfo(extras).fromCleverTap) {
            return false;
        }
        CleverTapAPI.createNotification(context, extras);
        return true;
    }
}
