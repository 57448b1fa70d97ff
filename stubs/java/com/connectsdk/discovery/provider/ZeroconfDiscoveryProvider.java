// Stand-in for ConnectSDK's ZeroconfDiscoveryProvider (connect-sdk-android is not served by Maven Central): only
// named when device services are registered; it searches no network.
package com.connectsdk.discovery.provider;

import com.connectsdk.discovery.DiscoveryProvider;

public class ZeroconfDiscoveryProvider implements DiscoveryProvider {
}
