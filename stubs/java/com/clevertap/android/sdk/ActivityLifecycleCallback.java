// Stand-in for CleverTap's ActivityLifecycleCallback (clevertap-android-sdk is not served by Maven
// Central): only register(Application), which the app calls first thing in onCreate. The stand-in
// tracks nothing, so it registers no callbacks.
package com.clevertap.android.sdk;

import android.app.Application;

public class ActivityLifecycleCallback {
    private ActivityLifecycleCallback() {
    }

    public static synchronized void register(Application application) {
    }
}
