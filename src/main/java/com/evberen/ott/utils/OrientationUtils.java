/*
 * Manages rotation for an activity. When the system auto-rotate setting is on, it locks the
 * activity to sensor landscape and starts an orientation listener, which is created once and
 * reused. disableAutoRotate turns that listener off. The private state value is changed only by
 * enableAutoRotate and the listener.
 */
package com.evberen.ott.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.OrientationEventListener;

public class OrientationUtils {
    Activity activity;
    OrientationEventListener orientationListener;
    private SensorStateChangeActions sensorState;

    public OrientationUtils(Activity activity) {
        this.activity = activity;
    }

    private void createOrientationListener(boolean autoRotationEnabled) {
        orientationListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // On each sensor reading, a non-null state is overwritten, so once set it only
                // ever moves to the switch value here.
                if (sensorState != null) {
                    sensorState = SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD;
                }
            }
        };
        if (autoRotationEnabled) {
            orientationListener.enable();
        }

    }

    public void enableAutoRotate() {
        // A missing setting reads as 0; 1 means the user has auto-rotate on, and only then does
        // anything change.
        final int lockState = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        if (lockState == 1) {
            // Sensor landscape allows either landscape direction but never portrait.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            sensorState = SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES;
            // The first call creates the listener and enables it inside createOrientationListener;
            // later calls re-enable the same instance.
            if (orientationListener == null) {
                createOrientationListener(true);
            } else {
                orientationListener.enable();
            }
        }
    }

    /** Stops the sensor listener that enableAutoRotate started; its holder calls it at destroy. */
    public void disableAutoRotate() {
        // Does nothing if enableAutoRotate never created a listener.
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    private enum SensorStateChangeActions {
        WATCH_FOR_LANDSCAPE_CHANGES,
        SWITCH_FROM_LANDSCAPE_TO_STANDARD,
        WATCH_FOR_POTRAIT_CHANGES,
        SWITCH_FROM_POTRAIT_TO_STANDARD
    }
}
