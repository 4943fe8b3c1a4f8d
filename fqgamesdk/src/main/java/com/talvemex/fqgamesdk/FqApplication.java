package com.talvemex.fqgamesdk;

import android.app.Application;

import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.AppContextUtils;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.HuaweiSdkUtils;

/**
 * The SDK's Application, named in its manifest: gives the context holders their context and
 * starts Adjust and the Huawei services before the game's first FqGame.onCreate reads them.
 */
public class FqApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextUtils.init(this);
        AppUtils.init(this);
        AdjustUtils.init(this);
        HuaweiSdkUtils.initApplication(this);
    }
}
