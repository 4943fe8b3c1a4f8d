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
import com.talvemex.fqgamesdk.utils.ActivityLifecycleHelper;
import com.talvemex.fqgamesdk.utils.AppStateHelper;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.BuildInfo;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.SdkInitializer;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Static entry point for the game. The host activity forwards its lifecycle calls here. Result
 * listeners live in static fields, so each new call replaces the previous listener.
 */
public class FqGame {

    private static final String TAG = "FQSDK_LOG";

    public static String sdkVersionName = BuildInfo.getInstance().getSdkVersionName();

    public static IResult<String> sIResultInit;

    public static IResult<LoginInfo> sIResultLoginInfo;

    public static IResult<String> sIResultPay;

    public static SwitchAccountListener sSwitchAccountListener;

    /**
     * Counts calls to autologin, login and huaweiLogin for logging. It is never reset.
     */
    private static int sInvokeLoginTimes = 0;
    public static int sLoginSuccessTimes = 0;

    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Integer ad type codes 1 to 4. These are plain public statics, not final.
     */
    public static int AD_TYPE_BANNER = 1;
    public static int AD_TYPE_NATIVE = 2;
    public static int AD_TYPE_INTER = 3;
    public static int AD_TYPE_VIDEO = 4;


    public static OnExitListener sOnExitListener;

    public static String ACCOUNT_LOGIN_DIALOG_CLOSE = "ACCOUNT_LOGIN_DIALOG_CLOSE";

    public static OnAdVideoRewardListener sOnAdVideoRewardListener;

    public static void onCreate(@NonNull Activity activity) {
        // The debug level is read from a string resource first, so later log calls use it.
        LogUtils.setDebugLevel(AppUtils.getContext().getString(AppUtils.getResourceId("fq_debug_level", "string")));
        LogUtils.log(TAG, "onCreate: ");

        //初始化firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // mFirebaseAnalytics set above is dereferenced by the login callbacks and by commitLevel;
        // calling those before onCreate throws NullPointerException.
        LogUtils.log("Fire", "mFirebaseAnalytics: " + mFirebaseAnalytics.toString());

        ActivityLifecycleHelper.onCreate(activity);
    }

    public static void onStart(@NonNull Activity activity) {
        LogUtils.log(TAG, "onStart: ");
    }

    public static void onResume(@NonNull Activity activity) {
        LogUtils.log(TAG, "onResume: ");
        // The Google Pay helper is resumed on every activity resume, before the app state and
        // lifecycle helpers.
        GooglePayUtils.getInstance().onResume(activity);
        AppStateHelper.onResume(activity);
        ActivityLifecycleHelper.onResume(activity);
    }


    public static void onPause(@NonNull Activity activity) {
        LogUtils.log(TAG, "onPause: ");
        AppStateHelper.onPause(activity);
        ActivityLifecycleHelper.onPause(activity);
    }

    public static void onStop(@NonNull Activity activity) {
        LogUtils.log(TAG, "onStop: ");
    }

    public static void onRestart(@NonNull Activity activity) {
        LogUtils.log(TAG, "onRestart: ");
    }

    public static void onDestroy(@NonNull Activity activity) {
        LogUtils.log(TAG, "onDestroy: ");
        CommonSdk.onDestroy();
    }

    public static void onNewIntent(@NonNull Activity activity, @NonNull Intent intent) {
        LogUtils.log(TAG, "onNewIntent: ");
    }

    public static void onActivityResult(@NonNull Activity activity, @NonNull int requestCode, @NonNull int resultCode, @NonNull Intent data) {
        LogUtils.log(TAG, "onActivityResult: " + " requestCode: " + requestCode + "resultCode: " + resultCode);

        GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);

        ActivityLifecycleHelper.onActivityResult(activity,requestCode,resultCode,data);
    }

    public static void init(@NonNull final Activity activity, IResult<String> resultInit) {
        LogUtils.log(TAG, "init: " + activity.toString());
        // Stored before initialization starts. A later init or initAuto call replaces it.
        sIResultInit = resultInit;

        SdkInitializer.getInstance().init(activity, new SdkInitializer.InitCallback() {
            @Override
            public void onInitialized() {
                CommonSdk.afterInit(activity);
            }
        });
    }


    public static void initAuto(@NonNull final Activity activity,IResult<LoginInfo> resultLoginInfo) {
        LogUtils.log(TAG, "initAuto: " + activity.toString());
        // Wraps the init result so success goes straight into autologin. Failure is passed to the
        // login callback instead, because initAuto has no init callback of its own.
        sIResultInit = new IResult<String>() {
            public void onInitSuccess(String message) {
                LogUtils.log(TAG, "初始化成功");
                autologin(activity, resultLoginInfo);

            }

            @Override
            public void onFail(String failMsg) {
                LogUtils.log(TAG, "初始化失败");
                if (resultLoginInfo != null) {
                    // Produces the text "fail:-1".
                    resultLoginInfo.onFail("fail:" + -1);
                }
            }

            @Override
            public void onSuccess(String res) {
                // onSuccess routes through onInitSuccess, which starts autologin.
                onInitSuccess(res);
            }
        };

        SdkInitializer.getInstance().init(activity, new SdkInitializer.InitCallback() {
            @Override
            public void onInitialized() {
                CommonSdk.afterInit(activity);
            }
        });
    }

    public static void autologin(@NonNull final Activity activity, final IResult<LoginInfo> resultLoginInfo) {
        // Counted on every attempt, whether it later succeeds or fails.
        sInvokeLoginTimes++;
        LogUtils.log(TAG + "Times", "login总次数: " + sInvokeLoginTimes);
        sIResultLoginInfo = new IResult<LoginInfo>() {
            public void onLoginSuccess(LoginInfo loginInfo) {
                // autologin accepts a null callback. login, huaweiLogin and the pay methods call
                // theirs without a check, so a null there throws when the result arrives.
                if (resultLoginInfo != null) {
                    resultLoginInfo.onSuccess(loginInfo);
                }

                //传递用户ID给firebase，设置用户的ID属性
                mFirebaseAnalytics.setUserId(loginInfo.getUid());
                LogUtils.log("Fire", "设置用户ID: " + loginInfo.getUid());
            }

            @Override
            public void onFail(String failMsg) {
                if (resultLoginInfo != null) {
                    resultLoginInfo.onFail(failMsg);
                }
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                onLoginSuccess(loginInfo);
            }
        };

        CommonSdk.autologin(activity);
    }


    public static void login(@NonNull final Activity activity, final IResult<LoginInfo> resultLoginInfo) {
        sInvokeLoginTimes++;
        LogUtils.log(TAG + "Times", "login总次数: " + sInvokeLoginTimes);
        // Replaces any login callback still pending from an earlier attempt.
        sIResultLoginInfo = new IResult<LoginInfo>() {
            public void onLoginSuccess(LoginInfo loginInfo) {
                resultLoginInfo.onSuccess(loginInfo);

                //传递用户ID给firebase，设置用户的ID属性
                mFirebaseAnalytics.setUserId(loginInfo.getUid());
                LogUtils.log("Fire", "设置用户ID: " + loginInfo.getUid());
            }


            @Override
            public void onFail(String failMsg) {
                resultLoginInfo.onFail(failMsg);
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                onLoginSuccess(loginInfo);
            }
        };

        CommonSdk.login(activity);
    }

    public static void huaweiLogin(@NonNull final Activity activity, final IResult<LoginInfo> resultLoginInfo) {
        sInvokeLoginTimes++;
        LogUtils.log(TAG, "login总次数: " + sInvokeLoginTimes);
        // Same as login, but the Firebase user id is set without the log line.
        sIResultLoginInfo = new IResult<LoginInfo>() {
            public void onLoginSuccess(LoginInfo loginInfo) {
                resultLoginInfo.onSuccess(loginInfo);

                //传递用户ID给firebase，设置用户的ID属性
                mFirebaseAnalytics.setUserId(loginInfo.getUid());
            }


            @Override
            public void onFail(String failMsg) {
                resultLoginInfo.onFail(failMsg);
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                onLoginSuccess(loginInfo);
            }
        };

        CommonSdk.huaweiLogin(activity);
    }


    public static void pay(@NonNull final Activity activity, @NonNull final PaymentInfo paymentInfo, IResult<String> resultPay) {
        // Only one payment callback is held at a time. Starting another payment before the first
        // returns redirects the first result to the newer listener.
        sIResultPay = new IResult<String>() {
            public void onPaySuccess(String message) {
                resultPay.onSuccess(message);
            }

            @Override
            public void onFail(String failMsg) {
                resultPay.onFail(failMsg);
            }

            @Override
            public void onSuccess(String res) {
                onPaySuccess(res);
            }
        };

        CommonSdk.pay(activity, paymentInfo);
    }


    public static void payPalPay(@NonNull final Activity activity, @NonNull final PaymentInfo paymentInfo, IResult<String> resultPay) {
        // Same wrapping as pay; only the CommonSdk entry point differs.
        sIResultPay = new IResult<String>() {
            public void onPaySuccess(String message) {
                resultPay.onSuccess(message);
            }

            @Override
            public void onFail(String failMsg) {
                resultPay.onFail(failMsg);
            }

            @Override
            public void onSuccess(String res) {
                onPaySuccess(res);
            }
        };

        CommonSdk.payPalPay(activity, paymentInfo);
    }


    public static void huaweiPay(@NonNull final Activity activity, @NonNull final PaymentInfo paymentInfo, IResult<String> resultPay) {
        // Same wrapping as pay; only the CommonSdk entry point differs.
        sIResultPay = new IResult<String>() {
            public void onPaySuccess(String message) {
                resultPay.onSuccess(message);
            }

            @Override
            public void onFail(String failMsg) {
                resultPay.onFail(failMsg);
            }

            @Override
            public void onSuccess(String res) {
                onPaySuccess(res);
            }
        };

        CommonSdk.huaweiPay(activity, paymentInfo);
    }
    /**
     * 设置切换账号监听器
     *
     * @param switchAccountListener 切换账号监听器
     */
    public static void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        sSwitchAccountListener = switchAccountListener;
    }

    /**
     * 切换帐号
     */
    public static void switchAccount() {
        CommonSdk.switchAccount();
    }

    /**
     * CP调用上传角色
     *
     * @param roleInfo 角色信息
     */
    public static void commitRoleInfo(@NonNull RoleInfo roleInfo) {
        CommonSdk.commitRoleInfo(roleInfo);
    }

    public static void commitLevel(@NonNull String level) {
        // The uid comes from SdkConfig at call time, so the event is sent even before login.
        Bundle bundle = new Bundle();
        bundle.putString("uid", SdkConfig.userId);
        bundle.putString("level", level);
        // Needs onCreate to have run first, or mFirebaseAnalytics is null.
        mFirebaseAnalytics.logEvent("level_log", bundle);
    }

    /**
     * 退出
     */
    public static void exit(@NonNull final Activity activity,OnExitListener onExitListener) {
        // The exit listener is stored before CommonSdk.exit so it is in place when that call runs.
        sOnExitListener = onExitListener;
        CommonSdk.exit(activity);
    }


    public static String getH5GameUrl(){
        return SdkConfig.h5GameUrl;
    }


    /**
     * 注销登录
     */
    public static void logout() {
        CommonSdk.logout();
    }


    public static void shareFaceBookUrl(@NonNull Activity activity,String url,String message){
        CommonSdk.shareFacebookUrl(activity,url,message);
    }

    public static void shareFaceBookBitmap(Activity activity, Bitmap bitmap){
        CommonSdk.shareFacebookBitmap(activity,bitmap);
    }

    public static void showBannerAd(Activity activity,String isBannerPlacement){
        CommonSdk.showBannerAd(activity,isBannerPlacement);
    }

    public static void closeBannerAd(Activity activity){
        // Banner and native close both go through CommonSdk.closeAd.
        CommonSdk.closeAd(activity);
    }

    public static void showNativeAd(Activity activity,float x,float y, int width,int height){
        CommonSdk.showNativeAd(activity,x,y,width,height);
    }
    public static void closeNativeAd(Activity activity){
        CommonSdk.closeAd(activity);
    }

    public static void showInterstitial(Activity activity,String interAdsPlacement){
        CommonSdk.showInterstitial(activity,interAdsPlacement);
    }

    public static void showRewardedVideo(Activity activity, OnAdVideoRewardListener listener){
        // Set before the video is requested, replacing any earlier reward listener.
        sOnAdVideoRewardListener = listener;
        CommonSdk.showRewardedVideo(activity);
    }

    public static boolean isLoadComplete(Activity activity,int type){
        return CommonSdk.isLoadComplete(activity,type);
    }


    public static void commitFireBaseEvent(String eventName){
        CommonSdk.commitFireBaseEvent(eventName);
    }

    public static void commitFireBaseEvent(String eventName, Bundle bundle){
        CommonSdk.commitFireBaseEvent(eventName,bundle);
    }



    public static void commitFBEvent(String eventName){
        CommonSdk.commitFBEvent(eventName);
    }

    public static void commitFBEvent(String eventName, Bundle params){
        CommonSdk.commitFBEvent(eventName,params);
    }

    public static void vibration(Activity activity,long vibrationTime){
        CommonSdk.vibration(activity,vibrationTime);
    }


    public static void jumpGooglePlay(Activity activity,String packageName){
        CommonSdk.jumpGooglePlay(activity,packageName);
    }
}
