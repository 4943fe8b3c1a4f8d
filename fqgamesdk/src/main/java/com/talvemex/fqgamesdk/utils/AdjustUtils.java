/*
 * Wraps the Adjust attribution SDK for registration and recharge events and for activity lifecycle
 * calls. A static block checks whether the Adjust classes can be loaded. init then reads the app
 * and event tokens from string resources. Only when Adjust is present and the app token is
 * non-empty does it build the config, attach logging listeners and start the SDK. init must run
 * first, because every other method returns silently until initialized is set, so earlier events
 * are dropped rather than queued.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.google.gson.Gson;

/**
 * 事件上报工具类
 */
public class AdjustUtils {
    /**
     * Set by the static block; while false, every public method returns without touching Adjust.
     */
    private static boolean adjustEnabled = false;
    private static boolean isSandbox = false;
    /**
     * Set to true only in init, before Adjust.onCreate runs; the track and lifecycle methods check
     * it.
     */
    private static boolean initialized = false;//未初始化
    private static String appToken = "";
    private static String registerToken = "";
    private static String reserveToken = "";
    private static String rechargeToken = "";

    static {
        // If the lookup throws, adjustEnabled keeps its default of false and the exception is only
        // printed.
        try {
            if (Class.forName("com.adjust.sdk.Adjust") != null) {
                adjustEnabled = true;
            } else {
                adjustEnabled = false;
            }
        } catch (ClassNotFoundException e) {
            // 处理异常
            e.printStackTrace();
        }
        LogUtils.log("sIsAdjustReport",adjustEnabled+"");
    }

    public static void init(Context context) {
        // The tokens are read before the enabled check. Each of these string resources must exist,
        // or getString throws even when Adjust is absent.
        appToken = AppContextUtils.getString(AppContextUtils.getResourceId("adjust_app_token","string"));
        registerToken = AppContextUtils.getString(AppContextUtils.getResourceId("adjust_register_token","string"));
        rechargeToken = AppContextUtils.getString(AppContextUtils.getResourceId("adjust_recharge_token","string"));
        // A missing SDK or an empty app token stops here with initialized still false, which turns
        // later calls into no-ops.
        if (!adjustEnabled || TextUtils.isEmpty(appToken)) {
            return;
        }
        initialized = true;//已初始化
        LogUtils.log("AdjustUtils", "init");

        // isSandbox picks the sandbox environment; otherwise events go to production.
        String environment = isSandbox ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        config.setLogLevel(LogLevel.VERBOSE);

        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                LogUtils.log("AdjustUtils", "onAttributionChanged :" + attribution.toString() );
            }
        });

        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess successInfo) {
                // Gson serializes the callback object's fields to JSON only for this log line.
                LogUtils.log("AdjustUtils", "onFinishedEventTrackingSucceeded :" + new Gson().toJson(successInfo));
            }
        });

        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure failureInfo) {
                LogUtils.log("AdjustUtils", "onFinishedEventTrackingFailed :" + new Gson().toJson(failureInfo));
            }
        });

        Adjust.onCreate(config);
    }

    public static void trackRegister(){
        if (!adjustEnabled || !initialized){
            return;
        }
        LogUtils.log("AdjustUtils", "onRegister");
        // Sends an event under the register token read in init, with no parameters or revenue
        // attached.
        AdjustEvent adjustEvent = new AdjustEvent(registerToken);
        Adjust.trackEvent(adjustEvent);
    }

    public static void trackRecharge(double price,  String currency) {
        if (!adjustEnabled|| !initialized){
            return;
        }
        LogUtils.log("AdjustUtils", "onRecharge");
        AdjustEvent adjustEvent = new AdjustEvent(rechargeToken);
        // Revenue is passed as given, for example 4.99 with currency "USD"; no conversion or
        // rounding happens here.
        adjustEvent.setRevenue(price, currency);
        Adjust.trackEvent(adjustEvent);
    }


    public static void onResume() {
        if (!adjustEnabled|| !initialized){
            return;
        }
        LogUtils.log("AdjustUtils", "onResume");
        // Forwards the host's resume to Adjust for session tracking; this is a no-op if init did
        // not complete.
        Adjust.onResume();
    }

    public static void onPause() {
        if (!adjustEnabled|| !initialized){
            return;
        }
        LogUtils.log("AdjustUtils", "onPause");
        // Forwards the pause so Adjust can close the session; it is guarded the same way as
        // onResume.
        Adjust.onPause();
    }
}
