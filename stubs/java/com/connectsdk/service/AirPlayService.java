// Stand-in for ConnectSDK's AirPlayService (connect-sdk-android is not served by Maven Central): a
// DeviceService named "AirPlay" that records what it is told (see DeviceService).
package com.connectsdk.service;

public class AirPlayService extends DeviceService {
    public AirPlayService() {
        super("AirPlay");
    }
}
