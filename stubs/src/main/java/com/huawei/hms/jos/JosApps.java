// Stand-in for Huawei JOS: HMS is taken as available; init records the activity it ran for.
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps {
    private static Activity initialised;

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return () -> initialised = activity;
    }
}
