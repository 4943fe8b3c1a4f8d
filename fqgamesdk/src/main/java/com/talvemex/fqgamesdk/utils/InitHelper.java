package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.talvemex.fqgamesdk.account.AccountRegistrar;
import com.talvemex.fqgamesdk.config.SdkConfig;

/**
 * Pre-init of FqGame.init: fills the app and device values of SdkConfig that every request header
 * carries and loads the saved account names, then posts the callback to the main thread.
 * The app values are string resources the game sets: fq_app_id, fq_app_key, fq_ad_id, fq_ad_flag
 * and fq_unit_ad_id (a missing one gives "").
 */
public class InitHelper {

    public interface InitCallback {
        void onInit();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private InitHelper() {
    }

    public static InitHelper getInstance() {
        return InitHelperHolder.INSTANCE;
    }

    public void initialize(Activity activity, final InitCallback callback) {
        // Both resource helpers keep the application context only; calling init again is harmless.
        AppContextUtils.init(activity);
        AppUtils.init(activity);
        fillConfig(activity.getApplicationContext());
        AccountRegistrar.refreshAccountList();
        LogUtils.log("InitHelper", "appId=" + SdkConfig.appId + " channelId=" + SdkConfig.channelId
                + " sdkVersion=" + SdkConfig.sdkVersion + " gameVersion=" + SdkConfig.gameVersion);
        // The callback runs on a later turn of the main loop, never inside the game's init call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onInit();
                }
            }
        });
    }

    private void fillConfig(Context context) {
        SdkConfig.appId = stringByName("fq_app_id");
        SdkConfig.appKey = stringByName("fq_app_key");
        SdkConfig.adId = stringByName("fq_ad_id");
        SdkConfig.adFlag = stringByName("fq_ad_flag");
        SdkConfig.unitAdId = stringByName("fq_unit_ad_id");
        SdkConfig.defaultUnitAdId = SdkConfig.unitAdId;
        SdkConfig.sdkVersion = BuildInfo.getInstance().getVersionName();
        SdkConfig.defaultSdkVersion = SdkConfig.sdkVersion;
        String channel = SdkInfoUtils.getChannel();
        SdkConfig.channelId = TextUtils.isEmpty(channel) ? "" : channel;
        try {
            SdkConfig.gameVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SdkConfig.gameVersion = "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SdkConfig.androidid = androidId == null ? "" : androidId;
        // The IMEI needs READ_PHONE_STATE, which the SDK does not ask for, so imei stays "" and the
        // Android id stands in for it.
        SdkConfig.defaultImei = SdkConfig.androidid;
    }

    private static String stringByName(String name) {
        int id = AppContextUtils.getResourceId(name, "string");
        return id == 0 ? "" : AppContextUtils.getString(id);
    }

    private static class InitHelperHolder {
        private static final InitHelper INSTANCE = new InitHelper();
    }
}
