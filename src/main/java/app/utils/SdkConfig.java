package app.utils;

import com.evberen.ottsdk.enums.TenantBuildType;

/**
 * The tenant build this app is made for; it picks the SDK's init URL and the live-only code paths.
 */
public class SdkConfig {

    private static final TenantBuildType BUILD_TYPE = TenantBuildType.SCOPE_LIVE;

    private SdkConfig() {
    }

    public static TenantBuildType getConfig() {
        return BUILD_TYPE;
    }

    public static TenantBuildType getBuildType() {
        return BUILD_TYPE;
    }
}
