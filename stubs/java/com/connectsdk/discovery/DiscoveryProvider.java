// Stand-in for ConnectSDK's DiscoveryProvider (connect-sdk-android is not served by Maven Central):
// the type DiscoveryManager.registerDeviceService takes; the stand-in discovers nothing itself.
package com.connectsdk.discovery;

public interface DiscoveryProvider {
}
