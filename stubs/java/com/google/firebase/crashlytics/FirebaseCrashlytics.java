// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (firebase-crashlytics is not served by
// Maven Central): only the members this app calls. Nothing is reported anywhere; log lines,
// the user id and custom keys are kept in memory so that a test can read them.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /** Log lines in the order they were given (stand-in only). */
    public final List<String> logs = new ArrayList<>();
    /** Custom keys as last set (stand-in only). */
    public final Map<String, String> customKeys = new LinkedHashMap<>();
    /** The user id as last set (stand-in only). */
    public String userId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        logs.add(message);
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }
}
