package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Values the game puts into its APK for the SDK.
 */
public class SdkInfoUtils {

    /** Application meta-data that names the distribution channel. */
    public static final String META_CHANNEL = "fq_channel";

    private SdkInfoUtils() {
    }

    /**
     * The channel from the application's meta-data, or null when the APK sets none.
     */
    public static String getChannel() {
        Context context = AppContextUtils.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(META_CHANNEL) == null) {
                return null;
            }
            return String.valueOf(metaData.get(META_CHANNEL));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("SdkInfoUtils", "getChannel: " + e);
            return null;
        }
    }
}
