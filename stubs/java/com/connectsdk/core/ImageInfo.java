// Stand-in for ConnectSDK's ImageInfo (connect-sdk-android is not served by Maven Central): an
// image of a MediaInfo; the app reads only its URL.
package com.connectsdk.core;

public class ImageInfo {
    private final String url;

    public ImageInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
