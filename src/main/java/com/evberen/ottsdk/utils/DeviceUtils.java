package com.evberen.ottsdk.utils;

import android.os.Build;

/**
 * Device facts sent with sign-in requests.
 */
public class DeviceUtils {

    /**
     * Values are captured once, when the class is first loaded.
     */
    public static String os_version = Build.VERSION.RELEASE;

    public static String deviceManufacturer = Build.MANUFACTURER;
}
