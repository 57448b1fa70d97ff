// Stand-in for ConnectSDK's RokuService (connect-sdk-android is not served by Maven Central): a
// DeviceService named "Roku" that records what it is told (see DeviceService).
package com.connectsdk.service;

public class RokuService extends DeviceService {
    public RokuService() {
        super("Roku");
    }
}
