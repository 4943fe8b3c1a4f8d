// Stand-in for Huawei Mobile Services core: HMS is taken as present (its class name is probed), and
// the application is kept for the other HMS stand-ins.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
