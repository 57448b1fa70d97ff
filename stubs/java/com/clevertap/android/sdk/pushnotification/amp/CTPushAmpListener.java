// Stand-in for CleverTap's CTPushAmpListener (clevertap-android-sdk is not served by Maven Central):
// the application implements it to receive push payloads as a Bundle.
package com.clevertap.android.sdk.pushnotification.amp;

import android.os.Bundle;

public interface CTPushAmpListener {
    void onPushAmpPayloadReceived(Bundle extras);
}
