// Stand-in for ConnectSDK's SSDPDiscoveryProvider (connect-sdk-android is not served by Maven Central): only
// named when device services are registered; it searches no network.
package com.connectsdk.discovery.provider;

import com.connectsdk.discovery.DiscoveryProvider;

public class SSDPDiscoveryProvider implements DiscoveryProvider {
}
