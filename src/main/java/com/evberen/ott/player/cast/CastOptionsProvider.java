/*
 * Builds the Cast framework configuration. It sets the receiver app id from a string resource, a
 * media notification with three actions that opens MainActivity, and MainActivity as the expanded
 * controller. It also stops the receiver app when a session ends.
 */
package com.evberen.ott.player.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.evberen.ott.MainActivity;
import com.evberen.scope.R;

import java.util.Arrays;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    String appId;

    @Override
    public CastOptions getCastOptions(Context context) {
        // Read from resources on each call and kept in the field.
        appId = context.getString(R.string.cast_app_id_live);
        // The int array picks entries of the action list by index for the compact notification
        // view: 1 is toggle playback and 2 is stop casting.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(Arrays.asList(
                        MediaIntentReceiver.ACTION_SKIP_NEXT,
                        MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                        MediaIntentReceiver.ACTION_STOP_CASTING),
                        new int[]{1, 2})
                .setTargetActivityClassName(MainActivity.class.getName())
                .build();
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(MainActivity.class.getName())
                .build();
        // Stopping the receiver application on session end means the TV app closes when the sender
        // disconnects.
        return new CastOptions.Builder()
                .setReceiverApplicationId(appId)
                .setStopReceiverApplicationWhenEndingSession(true)
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null means the Cast framework gets no extra session providers.
        return null;
    }
}
