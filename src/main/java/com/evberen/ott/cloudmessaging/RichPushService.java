/*
 * Shows one rich push notification per start request. onStartCommand hands the intent to
 * handleIntent, which loads the optional icon from the "iconurl" extra with Glide. loadLargeImage
 * then loads the optional picture from "imageurl", and once both loads settle, whether they
 * succeed or fail, showNotification builds and posts the notification and stops the service. Each
 * Glide callback passes the intent and bitmaps forward, so the only state kept between steps is
 * the notificationId field. The service enters the foreground in onCreate, before any loading
 * starts.
 */
package com.evberen.ott.cloudmessaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.scope.R;

import java.util.Set;


import common.Logger2;


public class RichPushService extends Service {

    /**
     * Scales bitmaps relative to a density of 3.0. A screen density of 2.0 gives 2.0 / 3.0 ≈
     * 0.667, so a 300x300 icon becomes 200x200, while a density of 3.0 gives 1.0 and leaves the
     * icon unchanged.
     */
    public static float getImageScale(Resources res) {
        float resourceHolderXdpi = 3.0f;
        float displayXDpi = res.getDisplayMetrics().density;
        return displayXDpi / resourceHolderXdpi;
    }

    /**
     * Id passed to NotificationManager.notify. showNotification sets it from the "id" or
     * "wzrk_ttl" value, or from a random number, before every post, so the initial 1 never labels
     * a rich notification.
     */
    public int notificationId = 1;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs once per service instance, before the first onStartCommand, so the foreground
        // notification is up before the Glide loads begin.
        this.showForegroundNotification();
    }

    private void showForegroundNotification() {
        // On API 26 and above a notification channel is required, so one named after the app with
        // high importance is created and the ongoing service notification is posted to it under id
        // 2. Older versions start in the foreground with an empty Notification under id 1.
        if (Build.VERSION.SDK_INT >= 26 ) { // 26 = for 8.0 (Oreo)
            String CHANNEL_ID = getString(R.string.app_name);
            String channelName = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);

            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setOngoing(true)
                    .setSmallIcon(getSmallIconResId())
                    .setContentTitle(getString(R.string.app_name))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .build();

            startForeground(2, notification);
        } else {
            startForeground(1, new Notification());
        }
    }

    /**
     * First stage. A non-empty "iconurl" is fetched as a bitmap. Success passes that bitmap on,
     * and failure passes null even though a default_img error drawable is set, so loadLargeImage
     * runs on both outcomes. The "launchurl" extra is only logged here, but it still reaches
     * MainActivity through the extras copied in showNotification.
     */
    private void handleIntent(final Intent intent) {
        if (!TextUtils.isEmpty(intent.getStringExtra("launchurl"))) {
            Logger2.log("shared path","handle intent "+intent.getStringExtra("launchurl"));
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("iconurl"))) {
            Glide.with(this)
                    .asBitmap()
                    .load(intent.getStringExtra("iconurl"))
                    .error(R.drawable.default_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            loadLargeImage(intent, resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            loadLargeImage(intent, null);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        } else {
            // With no icon URL, the flow goes straight to the picture stage with no icon.
            loadLargeImage(intent, null);
        }
    }

    private int getSmallIconResId() {
        // drawable resource id of the small notification icon
        return 2131231436;
    }

    /**
     * Second stage, following the same pattern as handleIntent. showNotification receives the
     * "imageurl" picture as bigBitmap, or null on failure or when the extra is empty, together
     * with the icon from the first stage.
     */
    private void loadLargeImage(final Intent intent, final Bitmap smallBitmap) {
        if (!TextUtils.isEmpty(intent.getStringExtra("imageurl"))) {
            Glide.with(this)
                    .asBitmap()
                    .load(intent.getStringExtra("imageurl"))
                    .error(R.drawable.default_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            showNotification(intent, smallBitmap, resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            showNotification(intent, smallBitmap, null);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        } else {
            showNotification(intent, smallBitmap, null);
        }
    }


    /**
     * Builds and posts the notification from the intent extras and the two optional bitmaps, then
     * stops the service.
     */
    private void showNotification(final Intent intent, Bitmap smallBitmap, Bitmap bigBitmap) {
        final float scale = getImageScale(getResources());
        if (smallBitmap != null) {
            // The icon is resized by getImageScale without filtering. For example, a 150x150 icon
            // at density 2.0 becomes (int)(150 * 0.667) = 100 pixels square.
            smallBitmap = Bitmap.createScaledBitmap(smallBitmap, (int) (smallBitmap.getWidth() * scale), (int) (smallBitmap.getHeight() * scale), false);
        }
        Intent notificationIntent;
        // Both branches target MainActivity. When the app is in the background, the final flags
        // start the activity in a new task and clear any existing one.
        if (OTTApplication.getInstance().isInForeground()) {
            notificationIntent = new Intent(this, MainActivity.class);
            Logger2.log("OTTApplication", "MainActivity");
        } else {
            notificationIntent = new Intent(this, MainActivity.class);
            Logger2.log("OTTApplication", "SplashScreenActivity");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // All incoming extras, including "launchurl", travel to MainActivity when the notification
        // is tapped.
        notificationIntent.putExtras(intent);

        // The request code is a random value from 0 to 99, so separate notifications usually get
        // distinct PendingIntents instead of reusing one that carries an earlier notification's
        // extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,
                (int)(Math.random()  *  100), notificationIntent, 0);

        String payload = intent.getStringExtra ( "payload" );
        String message = intent.getStringExtra ( "message" );
        String id = intent.getStringExtra ( "id" );

        try {
            // When the "payload" extra is blank, the title, text and id are recovered from the
            // keys "nt", "nm" and "wzrk_ttl", replacing "message" and "id" only where those keys
            // exist. For example, extras {nt: "Sale", nm: "50% off"} give the title "Sale" and the
            // text "50% off".
            if (payload == null || payload.trim ().length ()<1){
                Bundle bb = intent.getExtras ();
                if(bb != null){
                    Set<String> keys = bb.keySet ();
                    if(keys != null) {
                        for (String key : keys) {
                            // Every extra value is cast to String. A non-String value throws
                            // ClassCastException, the catch below swallows it, and the scan stops
                            // there, keeping whatever fields were assigned so far.
                            String value = (String) bb.get ( key );
                            Log.e ("TAG", "iterate: " + key);
                            Log.e ("TAG", "value: " + value);
                            switch (key) {

                                case "nm":
                                    message = value; //message
                                    break;

                                case "wzrk_ttl":
                                    id = value; //id
                                    break;


                                case "nt":
                                    payload = value; //Title
                                    break;

                            }
                        }
                    }}
            }
        } catch (Exception ignored) {}



        // With no text and no picture, the keys are scanned again, this time even when "payload"
        // was present. The notification is then built inside the try, so any failure while
        // building or posting it is only logged.
        if (TextUtils.isEmpty(message) && bigBitmap == null) {

            try {
                Bundle bb = intent.getExtras ();
                if (bb != null) {
                    Set<String> keys = bb.keySet ();
                    if (keys != null) {
                        for (String key : keys) {
                            // The same cast rule applies here, except that a non-String value now
                            // ends the loop before anything is posted.
                            String value = (String) bb.get ( key );
                            Log.e ("TAG", "iterate: " + key);
                            Log.e ("TAG", "value: " + value);
                            switch (key) {

                                case "nm":
                                    message = value; //message
                                    break;

                                case "wzrk_ttl":
                                    id = value; //id
                                    break;


                                case "nt":
                                    payload = value; //Title
                                    break;

                            }
                        }

                        // A numeric id is used as given, so a repeated id replaces the earlier
                        // notification that has the same id instead of adding a new one.
                        if (id != null && !id.isEmpty()) {
                            // A non-numeric id falls back to a random id in 0..100.
                            try {
                                notificationId = Integer.parseInt(id);
                            } catch (NumberFormatException e) {
                                notificationId = (int) (Math.random() * (101 - 0));
                            }
                        } else {

                            // Without any id, a random value from 0 to 100 is used, so two
                            // notifications that draw the same value replace one another.
                            notificationId = (int) (Math.random() * (101 - 0));
                            Logger2.log("+++++++++++++++", "notifcation" + notificationId);

                        }


                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        NotificationCompat.Builder notificationBuilder1;
                        // Uses the same channel id and name as the foreground notification, so
                        // both share one high-importance channel. API levels below 26 use the
                        // builder without a channel.
                        if (Build.VERSION.SDK_INT >= 26) {
                            String CHANNEL_ID = getString(R.string.app_name);
                            String channelName = getString(R.string.app_name);
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
                            notificationManager.createNotificationChannel(notificationChannel);

                            notificationBuilder1 = new NotificationCompat.Builder(this, CHANNEL_ID);
                        } else {
                            notificationBuilder1 = new NotificationCompat.Builder(this);
                        }
                        notificationBuilder1
                                .setSmallIcon(getSmallIconResId())
                                .setColor(getApplicationContext().getResources().getColor(R.color.notificaiton_background))
                                .setContentTitle(payload)
                                .setContentText(message)
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setAutoCancel(true)
                                .setDefaults(Notification.DEFAULT_SOUND)
                                .setContentIntent(resultPendingIntent);

                        // The scaled icon is shown as the large icon only on API 24 and above;
                        // below that it is dropped.
                        if (smallBitmap != null && Build.VERSION.SDK_INT >= 24) {
                            notificationBuilder1.setLargeIcon(smallBitmap);
                        }

                        if (bigBitmap != null) {
                            notificationBuilder1.setStyle(
                                    new NotificationCompat.BigPictureStyle()
                                            .bigPicture(bigBitmap)
                                            .setSummaryText(message));
                        } else {
                            notificationBuilder1.setStyle(
                                    new NotificationCompat.BigTextStyle()
                                            .bigText(message));
                        }

                        notificationManager.notify(notificationId, notificationBuilder1.build());

                    }
                }
            } catch (Exception e) {
                Log.e("TAG", "e#e: "+e.getMessage() );
            }

        } else {


            // Reached when there is a message or a picture, using the title, text and id from the
            // first scan as they stand.
            if (id != null && !id.isEmpty()) {
                // A non-numeric id falls back to a random id in 0..100.
                try {
                    notificationId = Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    notificationId = (int) (Math.random() * (101 - 0));
                }
            } else {

                notificationId = (int) (Math.random() * (101 - 0));
                Logger2.log("+++++++++++++++", "notifcation" + notificationId);

            }




            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder notificationBuilder;
            if (Build.VERSION.SDK_INT >= 26) {
                String CHANNEL_ID = getString(R.string.app_name);
                String channelName = getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
                notificationManager.createNotificationChannel(notificationChannel);

                notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            } else {
                notificationBuilder = new NotificationCompat.Builder(this);
            }
            notificationBuilder
                    .setSmallIcon(getSmallIconResId())
                    .setColor(getApplicationContext().getResources().getColor(R.color.notificaiton_background))
                    .setContentTitle(payload)
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(resultPendingIntent);

            if (smallBitmap != null && Build.VERSION.SDK_INT >= 24) {
                notificationBuilder.setLargeIcon(smallBitmap);
            }

            // A loaded picture gets BigPictureStyle with the message as its summary text. Without
            // one, BigTextStyle shows the full message when the notification is expanded.
            if (bigBitmap != null) {
                notificationBuilder.setStyle(
                        new NotificationCompat.BigPictureStyle()
                                .bigPicture(bigBitmap)
                                .setSummaryText(message));
            } else {
                notificationBuilder.setStyle(
                        new NotificationCompat.BigTextStyle()
                                .bigText(message));
            }

            notificationManager.notify(notificationId, notificationBuilder.build());
        }

        // Stops the service once the notification is posted. stopSelf() without a start id does
        // not wait for other start requests.
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // With START_NOT_STICKY, a process kill does not recreate the service until a new start
        // request arrives, so handleIntent is not handed a null intent from a restart.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null so clients cannot bind; work arrives through onStartCommand instead.
        return null;
    }
}
