// Stand-in for ConnectSDK's ResponseListener (connect-sdk-android is not served by Maven Central):
// the answer of a device command.
package com.connectsdk.service.capability.listeners;

import com.connectsdk.service.command.ServiceCommandError;

public interface ResponseListener<T> {
    void onSuccess(T object);

    void onError(ServiceCommandError error);
}
