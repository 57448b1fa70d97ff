// Stand-in for ConnectSDK's LaunchSession (connect-sdk-android is not served by Maven Central):
// what a device answers when it starts playing; closing it stops the device's media.
package com.connectsdk.service.sessions;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.listeners.ResponseListener;

public class LaunchSession {
    private final DeviceService service;

    public LaunchSession(DeviceService service) {
        this.service = service;
    }

    public void close(ResponseListener<Object> listener) {
        service.closeLaunchSession(this, listener);
    }
}
