package com.talvemex.fqgamesdk.utils;

import android.os.Build;

/**
 * Device values of the request header (osInfo = name + "_" + version, model).
 */
public class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
