// Stand-in for ConnectSDK's CapabilityFilter (connect-sdk-android is not served by Maven Central):
// a device passes the filter when it has all of the filter's capabilities.
package com.connectsdk.discovery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CapabilityFilter {
    private final List<String> capabilities;

    public CapabilityFilter(String... capabilities) {
        this.capabilities = new ArrayList<>(Arrays.asList(capabilities));
    }

    public List<String> getCapabilities() {
        return capabilities;
    }
}
