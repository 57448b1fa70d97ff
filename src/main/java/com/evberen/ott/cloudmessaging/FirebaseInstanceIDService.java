package com.evberen.ott.cloudmessaging;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Service class which receives Firebase Cloud Messaging tokens (device token)
 * Updates token if firebase updates the registration token
 */
public class FirebaseInstanceIDService extends FirebaseMessagingService {

    /**
     * Holds only the latest token from onNewToken; starts empty until the first callback.
     */
    String token = "";


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        this.token = s;
    }
}
