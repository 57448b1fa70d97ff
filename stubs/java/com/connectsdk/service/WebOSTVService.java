// Stand-in for ConnectSDK's WebOSTVService (connect-sdk-android is not served by Maven Central): a
// DeviceService named "webOS TV" that records what it is told (see DeviceService).
package com.connectsdk.service;

public class WebOSTVService extends DeviceService {
    public WebOSTVService() {
        super("webOS TV");
    }
}
