/*
 * Static entry point for the game: it forwards host-activity lifecycle events to Google Pay,
 * IronSource ads, Huawei and Firebase, and passes init, login, pay, share, ad and event requests
 * to SdkCommonActions. Each init, login, pay, exit, switch-account and rewarded-video request
 * keeps the caller's listener in a public static field, so other code can reach it once the flow
 * ends. Every field is a single slot, so a second request before the first finishes replaces the
 * earlier listener. onCreate must run before commitLevel and before any login success, because
 * only onCreate assigns mFirebaseAnalytics and both paths dereference it.
 */
package com.talvemex.fqgamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.googleutils.GooglePayUtils;
import com.talvemex.fqgamesdk.login.google.GoogleSignInHelper;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.result.OnAdVideoRewardListener;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.result.SwitchAccountListener;
import com.talvemex.fqgamesdk.utils.AdUtils;
import com.talvemex.fqgamesdk.utils.AppContextUtils;
import com.talvemex.fqgamesdk.utils.BuildInfo;
import com.talvemex.fqgamesdk.utils.HuaweiSdkUtils;
import com.talvemex.fqgamesdk.utils.InitHelper;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * @Description: 游戏类，游戏所有操作通过此类传入相关参数，然后得到回调
 */
public class FqGame {

    // log标签
    private static final String TAG = "FQSDK_LOG";

    /**
     * Read once, when the class is first loaded.
     */
    public static String sdkVersionName = BuildInfo.getInstance().getVersionName();// sdk版本信息
    public static String ACCOUNT_LOGIN_DIALOG_CLOSE = "ACCOUNT_LOGIN_DIALOG_CLOSE";
    /**
     * Result slots hold only the latest request of each kind; init and initAuto both write
     * sIResultInit, and every login variant writes sIResultLoginInfo.
     */
    public static IResult<String> sIResultInit; // 初始化结果回调
    public static IResult<LoginInfo> sIResultLoginInfo; // 登录结果回调
    public static IResult<String> sIResultPay; // 支付结果回调
    public static SwitchAccountListener sSwitchAccountListener;
    public static OnExitListener sOnExitListener;
    public static OnAdVideoRewardListener sOnAdVideoRewardListener;

    /**
     * Incremented by autologin, login and huaweiLogin whether or not the login later succeeds, and
     * only logged here.
     */
    private static int sInvokeLoginTimes = 0; // 调用登录总次数(每次调用login方法+1)
    public static int sLoginSuccessTimes = 0; // 登录成功总次数

    // firebase 日志分析
    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * 一、生命周期方法
     */

    public static void onCreate(@NonNull Activity activity) {
        // 设置log
        LogUtils.setLevel(AppContextUtils.getContext().getString(AppContextUtils.getResourceId("fq_debug_level","string")));
        // The log level is set from the fq_debug_level string resource before this first log call,
        // so this and every later log call use that level.
        LogUtils.log(TAG, "onCreate: " );

        // firebase event
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // mFirebaseAnalytics is assigned only in this method. A login success or a commitLevel
        // call made before onCreate would throw a NullPointerException.
        LogUtils.log("Fire","mFirebaseAnalytics: "+mFirebaseAnalytics.toString());

        // Huawei is initialised here, and onResume and onPause show and hide its floating window,
        // so those calls rely on this setup.
        HuaweiSdkUtils.init(activity);
    }

    public static void onStart(@NonNull Activity activity) {
        LogUtils.log(TAG, "onStart: " );

    }

    public static void onResume(@NonNull Activity activity) {
        LogUtils.log(TAG, "onResume: " );
        // IronSource is resumed here and paused in onPause, so the host must forward both events
        // for the ad SDK to track foreground state.
        GooglePayUtils.getInstance().onResume(activity);
        AdUtils.resumeIronSource(activity);

        //显示华为用户中心浮标
        HuaweiSdkUtils.showFloatWindow(activity);
    }

    public static void onPause(@NonNull Activity activity) {
        LogUtils.log(TAG, "onPause: " );
        AdUtils.pauseIronSource(activity);
        //隐藏华为用户中心浮标
        HuaweiSdkUtils.hideFloatWindow(activity);
    }

    public static void onStop(@NonNull Activity activity) {
        LogUtils.log(TAG, "onStop: " );

    }

    public static void onRestart(@NonNull Activity activity) {
        LogUtils.log(TAG, "onRestart: " );

    }

    public static void onDestroy(@NonNull Activity activity) {
        LogUtils.log(TAG, "onDestroy: " );

        // The float ball is released when the host activity is destroyed, so it is not kept past
        // the activity that owns it.
        SdkCommonActions.destroyFloatBall();

    }

    public static void onNewIntent(@NonNull Activity activity, @NonNull Intent intent) {
        LogUtils.log(TAG, "onNewIntent: " );

    }

    public static void onActivityResult(@NonNull Activity activity, @NonNull int requestCode, @NonNull int resultCode, @NonNull Intent data) {
        // Every result goes to both the Google sign-in helper and the Huawei handler. No
        // requestCode check is made here, so each handler gets codes it may not own.
        LogUtils.log(TAG, "onActivityResult: "+" requestCode: "+requestCode+"resultCode: "+resultCode);
        //  处理登录结果
        GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);

        HuaweiSdkUtils.onActivityResult(activity,requestCode,resultCode,data);

    }

    /**
     * 二、 初始化相关
     */
    // init
    public static void init(@NonNull final Activity activity, IResult<String> result) {
        LogUtils.log(TAG, "init: " + activity.toString());
        // The callback is stored before initialization starts, so it is already in place whenever
        // initialization finishes.
        sIResultInit = result;

        // 初始化
        InitHelper.getInstance().initialize(activity, new InitHelper.InitCallback() {
            @Override
            public void onInit() {
                // Runs once InitHelper reports it is ready, passing on the same activity the game
                // supplied.
                SdkCommonActions.init(activity);
            }
        });
    }

    public static void initAuto(@NonNull final Activity activity, final IResult<LoginInfo> callback) {
        LogUtils.log(TAG, "initAuto: " + activity.toString());
        // Chains init into login: success calls autologin with the game's callback, and failure
        // sends "fail:-1" to it. This replaces any callback set earlier by init.
        sIResultInit = new IResult<String>() {
            @Override
            public void onSuccess(String message) {
                LogUtils.log(TAG, "初始化成功");
                autologin(activity,callback);
            }

            @Override
            public void onFail(String error) {
                LogUtils.log(TAG, "初始化失败");
                // Unlike login and huaweiLogin, the auto path accepts a null callback and simply
                // reports nothing.
                if(callback != null) {
                    callback.onFail("fail:-1");
                }
            }
        };
        InitHelper.getInstance().initialize(activity, new InitHelper.InitCallback() {
            @Override
            public void onInit() {
                SdkCommonActions.init(activity);
            }
        });

    }

    /**
     * 用户中心自动登录
     * @param activity
     * @param callback
     */
    public static void autologin(@NonNull Activity activity, final IResult<LoginInfo> callback) {
        sInvokeLoginTimes++;
        LogUtils.log(TAG + "Times", "login总次数: " + sInvokeLoginTimes);
        // On success the game's callback is called first, then the Firebase user id is set from
        // loginInfo.getUid(). The callback null check does not cover mFirebaseAnalytics.
        sIResultLoginInfo = new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // 发送登录成功数据给CP
                if (callback != null) {
                    callback.onSuccess(loginInfo);
                }
                mFirebaseAnalytics.setUserId(loginInfo.getUid());
                LogUtils.log("Fire","设置用户ID: "+loginInfo.getUid());

            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        };
        // The wrapper is installed before the login screen opens, so the result always finds the
        // current listener.
        SdkCommonActions.openAutoLogin(activity);
    }

    /*
    * 用户中心登录
    */
    public static void login(@NonNull Activity activity, final IResult<LoginInfo> callback) {
        sInvokeLoginTimes++;
        LogUtils.log(TAG + "Times", "login总次数: " + sInvokeLoginTimes);
        // The callback is not null-checked here, so passing null throws once a result is
        // delivered.
        sIResultLoginInfo = new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // 发送登录成功数据给CP
                callback.onSuccess(loginInfo);
                mFirebaseAnalytics.setUserId(loginInfo.getUid());
                LogUtils.log("Fire","设置用户ID: "+loginInfo.getUid());
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        };

        SdkCommonActions.openLogin(activity);
    }

    /*
    * 华为sdk的登录
    */
    public static void huaweiLogin(@NonNull Activity activity, final IResult<LoginInfo> callback) {
        sInvokeLoginTimes++;
        LogUtils.log(TAG , "login总次数: " + sInvokeLoginTimes);
        // Same as login but uses the Huawei flow and does not log the uid it sets on Firebase.
        sIResultLoginInfo = new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // 发送登录成功数据给CP
                callback.onSuccess(loginInfo);
                mFirebaseAnalytics.setUserId(loginInfo.getUid());
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        };

        SdkCommonActions.openHuaweiLogin(activity);
    }

    /**
     * 支付
     */
    public static void pay(@NonNull Activity activity, @NonNull PaymentInfo paymentInfo, final IResult<String> callback) {
        // pay, payPalPay and huaweiPay share sIResultPay. Starting a second payment before the
        // first reports back sends both results to the second caller.
        sIResultPay = new IResult<String>() {
            @Override
            public void onSuccess(String msg) {
                callback.onSuccess(msg);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        };
        SdkCommonActions.pay(activity, paymentInfo);
    }


    public static void payPalPay(@NonNull Activity activity, @NonNull PaymentInfo paymentInfo, final IResult<String> callback) {
        sIResultPay = new IResult<String>() {
            @Override
            public void onSuccess(String msg) {
                callback.onSuccess(msg);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        };
        // Despite the method name, this path calls payWithChannel rather than pay.
        SdkCommonActions.payWithChannel(activity, paymentInfo);
    }

    /**
     *华为支付
     */
    public static void huaweiPay(@NonNull Activity activity, @NonNull PaymentInfo paymentInfo, final IResult<String> callback) {
        sIResultPay = new IResult<String>() {
            @Override
            public void onSuccess(String msg) {
                callback.onSuccess(msg);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        };
        SdkCommonActions.huaweiPay(activity, paymentInfo);

    }

    public static void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        // The listener is only stored here; switchAccount does not set it, so register it before
        // switching.
        sSwitchAccountListener = switchAccountListener;
    }

    public static void switchAccount(){
        // Opens the switch-account flow without replacing the stored listener.
        SdkCommonActions.showSwitchAccount();
    }

    // role info
    public static void commitRoleInfo(@NonNull RoleInfo roleInfo) {
        SdkCommonActions.submitRoleInfo(roleInfo);
    }

    public static void commitLevel(@NonNull String levelName) {
    // commit level
        Bundle bd = new Bundle();
        // The uid is read from SdkConfig at call time, so it is whatever the current session
        // holds, possibly unset before login.
        bd.putString("uid", SdkConfig.uid);
        bd.putString("level", levelName);
        // Sends a level_log event with keys uid and level, for example uid "1001" and level "Stage
        // 3".
        mFirebaseAnalytics.logEvent("level_log", bd);

    }



    /**
     * 退出SDK
     */
    public static void exit(@NonNull Activity activity, OnExitListener onExitListener) {
        // The listener is stored before the exit dialog appears, so the dialog's choice can reach
        // it.
        sOnExitListener = onExitListener;
        SdkCommonActions.showExitDialog(activity);
    }

    /**
     * 获取H5游戏Url
     */
    public static String getH5GameUrl() {
        // Returns the value currently held in SdkConfig; nothing is fetched here.
        return SdkConfig.h5GameUrl;
    }

    /*
    * logout
    */
    public static void logout() {
        // Calls exitAccount, which is a different action from the SdkCommonActions.logout used by
        // the switch-account dialog.
        SdkCommonActions.exitAccount();
    }

    // FB
    // share

    /**
     * FB 分享Url
     * @param activity
     * @param url
     * @param uid
     */
    public static void shareFaceBookUrl(@NonNull Activity activity, String url, String uid) {
        SdkCommonActions.shareLink(activity, url, uid);
    }

    /**
     * FB 分享图片
     * @param activity
     * @param bitmap
     */
    public static void shareFaceBookBitmap(Activity activity, Bitmap bitmap) {
        SdkCommonActions.sharePhoto(activity, bitmap);
    }

    // ads

    public static int AD_TYPE_BANNER = 1;
    /**
     * Pass these codes as adType to isLoadComplete; for example, 4 asks about the rewarded video.
     */
    public static int AD_TYPE_NATIVE = 2;
    public static int AD_TYPE_INTER = 3;
    public static int AD_TYPE_VIDEO = 4;

    public static void showBannerAd(Activity activity,String bannerId) {
        SdkCommonActions.showBannerAd(activity,bannerId);
    }

    public static void closeBannerAd(Activity activity) {
        SdkCommonActions.closeNativeAd(activity);
    }

    public static void showNativeAd(Activity activity,float x,float y,int width,int height) {
        // Position and size go through unchanged, as float x and y with int width and height.
        SdkCommonActions.showNativeAd(activity,x,y,width,height);
    }

    public static void closeNativeAd(Activity activity) {
        SdkCommonActions.closeNativeAd(activity);
    }

    public static void showInterstitial(Activity activity,String interstitialId) {
        SdkCommonActions.showInterstitial(activity,interstitialId);
    }

    public static void showRewardedVideo(Activity activity,OnAdVideoRewardListener onAdVideoRewardListener) {
        // The reward listener is stored before the video starts, and it stays in place until the
        // next showRewardedVideo call replaces it.
        sOnAdVideoRewardListener = onAdVideoRewardListener;
        SdkCommonActions.showRewardedVideo(activity);
    }

    public static boolean isLoadComplete(Activity activity, int adType) {
        // Passes the adType code straight through; its answer comes from
        // SdkCommonActions.isAdReady.
        return SdkCommonActions.isAdReady(activity, adType);
    }

    // Google 事件
    // google commit event

    /**
     * 提交事件
     * @param eventName
     */
    public static void commitFireBaseEvent(String eventName) {
        // Sends a Firebase event with only a name; use the Bundle overload to attach parameters.
        SdkCommonActions.logFirebaseEvent(eventName);
    }

    /**
     * 提交事件
     * @param eventName
     * @param bundle
     */
    public static void commitFireBaseEvent(String eventName, Bundle bundle) {
        // The bundle is handed over as given.
        SdkCommonActions.logFirebaseEventWithBundle(eventName,bundle);
    }

    /**
     * fb 提交事件
     * @param eventName
     */
    public static void commitFBEvent(String eventName) {
        // Sends a Facebook event with only a name.
        SdkCommonActions.logFacebookEvent(eventName);
    }

    /**
     * fb 提交事件
     * @param eventName
     * @param bundle
     */
    public static void commitFBEvent(String eventName, Bundle bundle) {
        // The bundle goes to the Facebook event logger as given.
        SdkCommonActions.logFacebookEventWithBundle(eventName,bundle);
    }

    /**
     *  震动
     * @param activity
     * @param millisecond
     */
    public static void vibration(Activity activity, long millisecond) {
        // The duration is in milliseconds and is passed to SdkCommonActions.vibrate.
        SdkCommonActions.vibrate(activity,millisecond);
    }

    /**
     * 跳转google商店
     * @param activity
     * @param packageName
     */
    public static void jumpGooglePlay(Activity activity, String packageName) {
        // The package name picks which store listing opens; it need not be this app's own.
        SdkCommonActions.openStoreListing(activity,packageName);
    }

}
