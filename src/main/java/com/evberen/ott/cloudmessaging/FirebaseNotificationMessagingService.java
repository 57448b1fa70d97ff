/*
 * Receives FCM messages and displays only those CleverTap recognises. The data map is copied into
 * a Bundle, CleverTap's notification info is checked on it, and matching messages go to
 * CTFcmMessageHandler to build the notification. A message with an empty data map is logged and
 * then dropped, and any Throwable raised while handling it is caught and logged. A new
 * registration token is forwarded to the default CleverTap instance.
 */
package com.evberen.ott.cloudmessaging;

import android.os.Bundle;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.pushnotification.fcm.CTFcmMessageHandler;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evberen.ott.OTTApplication;

import java.util.Map;
import java.util.Set;

import common.Logger2;

public class FirebaseNotificationMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage message) {
        Logger2.log("ho","message receiced  "+message.getData().toString());
        // Check if message contains a data payload.
        try {
            if (message.getData().size() > 0) {

                Bundle extras = new Bundle();
                Set<Map.Entry<String, String>> entrySet = message.getData().entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    extras.putString(entry.getKey(),entry.getValue());
                }
                Log.e("TAG", "onReceived Message Called");
                // The Bundle copy is needed for this check, because getNotificationInfo reads a
                // Bundle rather than the RemoteMessage itself.
                if (CleverTapAPI.getNotificationInfo(extras).fromCleverTap) {
                    extras.putBoolean("isFromBackground",OTTApplication.getInstance().isInForeground());
                    new CTFcmMessageHandler().createNotification(getApplicationContext(), message);
                }
            }

        }catch (Throwable t) {
            Log.d("MYFCMLIST", "Error parsing FCM message", t);
        }
    }

    @Override
    public void onNewToken(String s) {
         // pass the new device token to CleverTap
        CleverTapAPI.getDefaultInstance(this).pushFcmRegistrationId(s, true);
    }
}
