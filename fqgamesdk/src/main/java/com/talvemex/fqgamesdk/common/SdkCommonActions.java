/*
 * Central static facade for the SDK's common actions: startup, login, payment, role reporting,
 * sharing, ads, analytics and the floating ball. Three callbacks record outcomes in static state
 * before relaying them to the game's listeners held on FqGame: the initialized flag, the loggedIn
 * flag and the uid in SdkConfig. Calls must follow the order init, then a login entry point, then
 * pay or role actions, because each entry point checks the matching flag and only shows a
 * localized toast when it is false. The Facebook logger is created during init only when an app id
 * resource is present, and every Facebook logging helper silently skips its work while it is null.
 */
package com.talvemex.fqgamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.talvemex.fqgamesdk.ball.ACFloatBall;
import com.talvemex.fqgamesdk.ball.helper.FloatBallHelper;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.googleutils.GooglePayUtils;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.login.AutoLoginActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.google.GoogleSignInHelper;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.AdSwitch;
import com.talvemex.fqgamesdk.utils.AdUtils;
import com.talvemex.fqgamesdk.utils.AppContextUtils;
import com.talvemex.fqgamesdk.utils.ChannelPayUtils;
import com.talvemex.fqgamesdk.utils.HuaweiSdkUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.LoginTracker;
import com.talvemex.fqgamesdk.utils.OverlayHelper;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONObject;

/**
 * 说明：sdk常用操作，init、登录、支付等
 */
public final class SdkCommonActions {
    /**
     * Set by init and read later by ensureFloatBall and the ad-init callback, so it stays null
     * until init has been called.
     */
    public static Activity gameActivity;

    /**
     * Written only by initCallback; openLogin, openHuaweiLogin and openAutoLogin refuse to start
     * while it is false.
     */
    private static boolean initialized = false;
    /**
     * Stores the init outcome first and then forwards it to FqGame.sIResultInit if the game
     * registered one, so the flag is already correct when the game reacts. A later failure resets
     * the flag to false.
     */
    public static ICallBack<String> initCallback = new ICallBack<String>() {
        @Override
        public void onSuccess(String s) {
            initialized = true;
            if (FqGame.sIResultInit != null) {
                FqGame.sIResultInit.onSuccess(s);
            }
        }

        @Override
        public void onFail(String s) {
            initialized = false;
            if (FqGame.sIResultInit != null) {
                FqGame.sIResultInit.onFail(s);
            }
        }
    };
    /**
     * Set by loginCallback and cleared by a login failure, logout and exitAccount. It gates
     * payment, switching account, exiting, role submission and showing the floating ball.
     */
    private static boolean loggedIn = false;
    public static ICallBack<LoginInfo> loginCallback = new ICallBack<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            // The uid is stored before the game listener runs, so code that reads SdkConfig.uid
            // from inside that listener sees the new account.
            SdkConfig.uid = loginInfo.getUid();
            loggedIn = true;
            // Creates or refreshes the floating ball before the game is notified; this relies on
            // gameActivity having been set by init.
            ensureFloatBall();
            if (FqGame.sIResultLoginInfo != null) {
                FqGame.sIResultLoginInfo.onSuccess(loginInfo);
            }

            // Reporting and counting happen after the game listener, so the count logged here
            // includes the current login; for example, after two successful logins the log shows 2
            // together with the uid.
            LoginTracker.reportLoginSuccess();
            FqGame.sLoginSuccessTimes++;
            LogUtils.logInfo("FqGameTimes", "登录成功次数: " + FqGame.sLoginSuccessTimes + "uid:" + loginInfo.getUid());
        }

        @Override
        public void onFail(String s) {
            loggedIn = false;
            if (FqGame.sIResultLoginInfo != null) {
                FqGame.sIResultLoginInfo.onFail(s);
            }
        }
    };
    /**
     * Only relays results to FqGame.sIResultPay; payment outcomes do not touch the login or init
     * flags.
     */
    public static ICallBack<String> payCallback = new ICallBack<String>() {
        @Override
        public void onSuccess(String msg) {
            if (FqGame.sIResultPay != null) {
                FqGame.sIResultPay.onSuccess(msg);
            }
        }

        @Override
        public void onFail(String s) {
            if (FqGame.sIResultPay != null) {
                FqGame.sIResultPay.onFail(s);
            }
        }
    };

    /**
     * 初始化sdk
     * @param activity 上下文
     */
    protected static void init(@NonNull Activity activity) {
        // Saved before anything else because the ad-switch callback below posts its work through
        // gameActivity.
        gameActivity = activity;
        // 先启动InitActivity
        activity.startActivity(new Intent(activity, InitActivity.class));
        LogUtils.logInfo("FqGameHandler", "init: startActivity");

        // 检测是否支持fb
        String fb_id = activity.getString(AppContextUtils.getResourceId("facebook_app_id", "string"));
        LogUtils.logDebug("FQSDK_LOG", "facebook_app_id:" + fb_id);
        if (fb_id != null && !fb_id.equals("null")) {
            // Deferred app-link data is only written to the debug log; nothing else uses it.
            AppLinkData.fetchDeferredAppLinkData(activity, fb_id, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(@Nullable AppLinkData appLinkData) {
                    LogUtils.logDebug("FQSDK_LOG", "AppLinkData.fetchDeferredAppLinkData:" + (appLinkData == null ? "null" : appLinkData.getAppLinkData().toString()));
                }
            });

            facebookLogger = AppEventsLogger.newLogger(activity);
        }
        // Ads are initialized only when the switch callback reports false. The work is posted to
        // the UI thread through gameActivity because the callback may arrive on another thread.
        AdSwitch.checkEnabled(enable -> {
            if (!enable) {
                gameActivity.runOnUiThread(() -> AdUtils.initIronSource(activity));

            }
        });
    }

    private static AppEventsLogger facebookLogger;
    public static void logCompleteRegistration(String method) {
        // The Facebook registration event is skipped once LoginTracker reports that a login was
        // already recorded. The Firebase sign-up event below has no such check and fires each time
        // Firebase analytics is available.
        if (facebookLogger != null && !LoginTracker.isReported()) {
            LogUtils.logInfo("FQSDK_LOG", "logCompleteRegistrationEvent: " + method);
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, method);
            facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
        }
        if (FqGame.mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.METHOD, method);
            FqGame.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
            LogUtils.logInfo("Fire", "logCompleteRegistrationEvent: " + method);
        }
    }

    /**
     * Builds a Facebook checkout event whose value is passed as the value to sum; nothing is sent
     * to Firebase here.
     */
    public static void logInitiatedCheckout(String contentId, String contentTitle, String contentType, String currency,
                                            String description, String iapProductType, int numItems,
                                            boolean paymentInfoAvailable, String transactionDate, double value) {
        Bundle params = new Bundle();

        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        params.putString("fb_content_title", contentTitle);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, description);
        params.putString("fb_iap_product_type", iapProductType);
        params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);

        // Bundles hold the flag as an int, so true becomes 1 and false becomes 0.
        params.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, paymentInfoAvailable ? 1 : 0);
        params.putString("fb_transaction_date", transactionDate);

        if (facebookLogger != null) {
            facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, value, params);
        }
    }

    /**
     * Sends one purchase to Facebook with the full product details and a smaller purchase event to
     * Firebase carrying only affiliation, currency and value.
     */
    public static void logPurchase(String contentId, String contentTitle, String contentType, String currency,
                                   String description, String iapProductType, String transactionDate,
                                   double mValueToSum,
                                   String mPackageName,
                                   String mProductDescription,
                                   String mProductId,
                                   String mPurchaseToken,
                                   String mTransactionId) {

        Bundle params = new Bundle();

        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        params.putString("fb_content_title", contentTitle);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, description);
        params.putString("fb_iap_product_type", iapProductType);
        params.putString("fb_transaction_date", transactionDate);

        params.putString("fb_iap_package_name", mPackageName);
        params.putString("fb_iap_product_description", mProductDescription);
        params.putString("fb_iap_product_id", mProductId);
        params.putString("fb_iap_product_title", contentTitle);
        // The same transactionDate string fills both the transaction date and the purchase time,
        // and contentTitle doubles as the product title.
        params.putString("fb_iap_purchase_time", transactionDate);
        params.putString("fb_iap_purchase_token", mPurchaseToken);
        params.putString("fb_transaction_id", mTransactionId);

        if (facebookLogger != null) {
            // Currency.getInstance requires a valid ISO 4217 code such as "USD" and throws on an
            // unknown code or null. BigDecimal.valueOf goes through Double.toString, so 0.99
            // becomes exactly 0.99 instead of its binary expansion.
            facebookLogger.logPurchase(BigDecimal.valueOf(mValueToSum), Currency.getInstance(currency), params);
        }
        if (FqGame.mFirebaseAnalytics != null) {
            Bundle params2 = new Bundle();
            // The affiliation is a fixed string whatever store handled the payment.
            params2.putString(FirebaseAnalytics.Param.AFFILIATION, "Google online store");
            params2.putString(FirebaseAnalytics.Param.CURRENCY, currency);
            // Converting to BigDecimal and back yields the same double, so Firebase receives
            // mValueToSum unchanged.
            params2.putDouble(FirebaseAnalytics.Param.VALUE, BigDecimal.valueOf(mValueToSum).doubleValue());

            FqGame.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params2);
            LogUtils.logInfo("Firebase", "purchase: " + params2);
        }
    }

    /**
     * 打开Fqgame登陆
     *
     * @param activity 上下文
     */
    protected static void openLogin(@NonNull Activity activity) {
        // Without a successful init the login screen is not opened and the user sees the "please
        // init first" string.
        if (initialized) {
            activity.startActivity(LoginActivity.createIntent(activity, false));
        } else {
            ToastUtils.show(AppContextUtils.getString(AppContextUtils.getResourceId("please_init_first", "string")));
        }
    }

    protected static void openHuaweiLogin(@NonNull Activity activity) {
        if (initialized) {
            HuaweiSdkUtils.signIn(activity);
        } else {
            ToastUtils.show(AppContextUtils.getString(AppContextUtils.getResourceId("please_init_first", "string")));
        }
    }

    /**
     * @param activity 上下文
     * @param info     支付参数
     */
    protected static void pay(@NonNull Activity activity, @NonNull PaymentInfo info) {
        // All three pay entry points share this gate and differ only in the utility they hand the
        // PaymentInfo to.
        if (loggedIn) {
            GooglePayUtils.getInstance().pay(activity, info);
        } else {
            ToastUtils.show(AppContextUtils.getString(AppContextUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * @param activity 上下文
     * @param info     支付参数
     */
    protected static void payWithChannel(@NonNull Activity activity, @NonNull PaymentInfo info) {
        if (loggedIn) {
            ChannelPayUtils.pay(activity, info);
        } else {
            ToastUtils.show(AppContextUtils.getString(AppContextUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * @param activity 上下文
     * @param info     支付参数
     */
    protected static void huaweiPay(@NonNull Activity activity, @NonNull PaymentInfo info) {
        if (loggedIn) {
            HuaweiSdkUtils.pay(activity, info);
        } else {
            ToastUtils.show(AppContextUtils.getString(AppContextUtils.getResourceId("please_login_first", "string")));
        }
    }

    protected static void showSwitchAccount() {
        if (loggedIn) {
            Intent intent = new Intent();
            // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start the switch-account screen from it.
            intent.setClass(AppContextUtils.getContext(), FqDialogActivityForSwitchAccount.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextUtils.getContext().startActivity(intent);
        } else {
            ToastUtils.show(AppContextUtils.getString(AppContextUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * 登出，切换账号用
     */
    protected static void logout() {
        // Runs whether or not anyone is logged in. The order matters: the flag and stored
        // credentials are cleared before the game's listener hears onLogout, and only then is the
        // login screen opened in switch-account mode.
        loggedIn = false;
        clearLoginState();
        if (FqGame.sSwitchAccountListener != null) {
            FqGame.sSwitchAccountListener.onLogout();
        }
        startSwitchAccountLogin();
    }

    /**
     * 退出
     */
    protected static void exitAccount() {
        // Unlike logout, this hides the floating ball and opens no login screen; the user has to
        // log in again through one of the login entry points.
        if (loggedIn) {
            loggedIn = false;
            clearLoginState();
            hideFloatBall();
            ToastUtils.show(AppContextUtils.getString(AppContextUtils.getResourceId("please_login_exit", "string")));
        } else {
            ToastUtils.show(AppContextUtils.getString(AppContextUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * 提交角色数据
     *
     * @param info 角色参数
     */
    protected static void submitRoleInfo(@NonNull RoleInfo info) {
        if (loggedIn) {
            // The request is built from RoleInfo by RequestBuilder. Only the emitted result is
            // logged, while subscription, error and completion are ignored, so the game gets no
            // feedback either way.
            RetrofitUtils.getInstance().sendServer(RequestBuilder.getInstance().buildSendServerRequest(info), new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object object) {
                    // The raw Observer hands over an Object, which is cast on the assumption that
                    // sendServer emits ResultContent of JSONObject.
                    logResult((ResultContent<JSONObject>) object);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }

                public void logResult(ResultContent<JSONObject> resultContent) {
                    LogUtils.logInfo("", "resultContent:" + resultContent);
                }
            });
        } else {
            ToastUtils.show(AppContextUtils.getString(AppContextUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * @param activity 上下文
     */
    protected static void showExitDialog(@NonNull Activity activity) {
        // Title and button labels are given as resource ids, which the builder resolves itself;
        // the negative button has no listener, so it only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(AppContextUtils.getResourceId("are_you_sure_quit_game", "string"))
                .setPositiveButton(AppContextUtils.getResourceId("confirm_exit", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The floating ball and overlay are cleaned up only inside the listener
                        // check, so confirming with no exit listener registered just closes the
                        // dialog.
                        if (FqGame.sOnExitListener != null) {
                            FqGame.sOnExitListener.onExit();

                            destroyFloatBall();
                            OverlayHelper.getInstance().removeOverlay(activity);
                        }
                    }
                })
                .setNegativeButton(AppContextUtils.getResourceId("cancel_exit", "string"), null)
                .create();
        dialog.show();
    }

    /**
     * Created on first use with whichever activity is passed then and reused afterwards, so later
     * shares still show through that first activity.
     */
    private static ShareDialog shareDialog; // 分享到fb

    protected static void shareLink(Activity activity, String uri, String quote) {
        // canShow checks whether this content type can be shown by the Facebook share dialog; when
        // it cannot, an error toast appears instead.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(uri))
                    .setQuote(quote)
                    .build();
            if (shareDialog == null) {
                shareDialog = new ShareDialog(activity);
            }
            shareDialog.show(linkContent);
        } else {
            ToastUtils.showError(AppContextUtils.getStringByName("fb_share_error"));
        }
    }

    protected static void sharePhoto(Activity activity, Bitmap bitmap) {
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmap).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
            if (shareDialog == null) {
                shareDialog = new ShareDialog(activity);
            }
            shareDialog.show(content);
        } else {
            ToastUtils.showError(AppContextUtils.getStringByName("fb_share_error"));
        }
    }

    /**
     * 清除登录状态
     */
    private static void clearLoginState() {
        // Empty strings rather than null are stored, so code that reads these fields after logout
        // gets "" and does not need a null check; both Google and Facebook sessions are then
        // signed out.
        SdkConfig.userName = "";
        SdkConfig.token = "";
        SdkConfig.uid = "";

        GoogleSignInHelper.getInstance().signOut();
        LoginManager.getInstance().logOut();
    }

    protected static void startSwitchAccountLogin() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The isSwitchAccount extra set to true tells LoginActivity it is opened for switching
        // accounts; the component is named explicitly within this app's package.
        intent.putExtra("isSwitchAccount", true);
        intent.setComponent(new ComponentName(AppContextUtils.getContext().getPackageName(), LoginActivity.class.getName()));
        // Required because the start goes through the application context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextUtils.getContext().startActivity(intent);
    }

    private static ACFloatBall floatBall;

    private static void ensureFloatBall() {
        // When the ball is disabled in config, nothing is created, so showFloatBall and
        // hideFloatBall find floatBall null and do nothing.
        if (SdkConfig.floatBallDisabled) {
            return;
        }
        // The first successful login attaches the helper and builds the ball on gameActivity;
        // later logins only refresh the existing ball.
        if (floatBall == null) {
            FloatBallHelper.getInstance().attachTo(gameActivity);
            floatBall = new ACFloatBall(gameActivity);
        } else {
            floatBall.refresh();
        }
    }

    public static void showFloatBall() {
        // All three conditions must hold: the ball is enabled, it was created by a login, and the
        // user is still logged in.
        if (!SdkConfig.floatBallDisabled && floatBall != null && loggedIn) {
            floatBall.setVisibility(View.VISIBLE);
        }
    }

    public static void hideFloatBall() {
        if (floatBall != null) {
            floatBall.setVisibility(View.GONE);
        }
    }

    /**
     * Nulling the field after destroy lets the next successful login build and attach a fresh
     * ball.
     */
    public static void destroyFloatBall() {
        if (floatBall != null) {
            floatBall.destroy();
            floatBall = null;
        }
    }

    /**
     * Gated on init like openLogin; it opens AutoLoginActivity instead of the login screen.
     */
    protected static void openAutoLogin(@NonNull Activity activity) {
        if (initialized) {
            activity.startActivity(AutoLoginActivity.createIntent(activity));
        } else {
            ToastUtils.show(AppContextUtils.getString(AppContextUtils.getResourceId("please_init_first", "string")));
        }
    }

    /**
     * The ad helpers below pass their arguments straight to AdUtils with no init or login check.
     */
    public static void showBannerAd(Activity activity, String placement) {
        AdUtils.showBanner(activity, placement);
    }

    public static void showNativeAd(Activity activity, float x, float y, int width, int height) {
        AdUtils.showNative(activity, x, y, width, height);
    }

    public static void closeNativeAd(Activity activity) {
        AdUtils.closeNativeAd(activity);
    }

    public static void showInterstitial(Activity activity, String placement) {
        AdUtils.showInterstitial(activity, placement);
    }

    public static void showRewardedVideo(Activity activity) {
        AdUtils.showRewardedVideo(activity);
    }

    /**
     * adType is passed through unchanged; its values are defined by AdUtils.
     */
    public static boolean isAdReady(Activity activity, int adType) {
        return AdUtils.isAdReady(activity, adType);
    }

    public static void logFirebaseEvent(String eventName) {
        logFirebaseEventWithBundle(eventName, null);
    }

    public static void logFirebaseEventWithBundle(String eventName, Bundle paramsBundle) {
        // Returns quietly when Firebase analytics has not been set on FqGame.
        if (FqGame.mFirebaseAnalytics == null) return;

        // A null bundle is replaced by an empty one, so logEvent always receives a Bundle.
        Bundle params = paramsBundle == null ? new Bundle() : paramsBundle;
        FqGame.mFirebaseAnalytics.logEvent(eventName, params);
    }

    public static void logFacebookEvent(String eventName) {
        logFacebookEventWithBundle(eventName, null);
    }

    public static void logFacebookEventWithBundle(String eventName, Bundle paramsBundle) {
        if (facebookLogger == null) return;

        // A null bundle picks the Facebook overload without parameters instead of passing null
        // through.
        if (paramsBundle == null) {
            facebookLogger.logEvent(eventName);
        } else {
            facebookLogger.logEvent(eventName, paramsBundle);
        }
    }

    public static void vibrate(Activity activity, long duration) {
        // duration is in milliseconds and is passed to the system vibrator as is.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }

    /**
     * 打开商店
     */
    public static void openStoreListing(Activity activity, String packName) {
        try {
            // An empty or null package name does nothing at all: no store page and no fallback.
            if (!TextUtils.isEmpty(packName)) {
                final String storePackName = "com.android.vending";
                Uri uri = Uri.parse("market://details?id=" + packName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Setting the package sends the market URI only to the Play Store app, and
                // starting it throws when that app is missing.
                intent.setPackage(storePackName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            // After any exception, such as no activity handling the restricted intent, the same
            // package is opened through the store's web address in any app that can view it.
            e.printStackTrace();
            // 如果没有安装商店
            // google商店地址
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
