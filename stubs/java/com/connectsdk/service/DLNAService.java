// Stand-in for ConnectSDK's DLNAService (connect-sdk-android is not served by Maven Central): a
// DeviceService named "DLNA" that records what it is told (see DeviceService).
package com.connectsdk.service;

public class DLNAService extends DeviceService {
    public DLNAService() {
        super("DLNA");
    }
}
