// Stand-in for ConnectSDK's VolumeControl capability (connect-sdk-android is not served by Maven
// Central): only the members this app uses.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface VolumeControl {
    String Volume_Get = "VolumeControl.Get";
    String Volume_Subscribe = "VolumeControl.Subscribe";

    void setVolume(float volume, ResponseListener<Object> listener);

    void getVolume(VolumeListener listener);

    interface VolumeListener extends ResponseListener<Float> {
    }
}
