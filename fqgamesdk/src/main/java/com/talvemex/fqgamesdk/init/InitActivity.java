/*
 * Runs the SDK start-up screen: it asks for runtime permissions, registers app-wide activity
 * lifecycle callbacks, sends the init request and plays a splash overlay, all from onCreate. The
 * screen finishes only when both initFinished and splashFinished are true, and whichever of the
 * two arrives last triggers finishIfReady. The init response leads to a maintenance page, a forced
 * or optional update dialog, the web game screen, or saved configuration in the static SdkConfig
 * fields. Each of these paths reports success or failure through SdkCommonActions.initCallback.
 * The lifecycle callbacks stay registered after this screen closes and decide float ball and
 * floating ad visibility for every resumed activity.
 */
package com.talvemex.fqgamesdk.init;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.talvemex.fqgamesdk.ball.FloatBallActivity;
import com.talvemex.fqgamesdk.ball.FloatBallLandscapeActivity;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.SdkInfoUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.AppContextUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.AdUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class InitActivity extends BaseActivity {
    // 是否初始化完成
    private boolean initFinished = false;
    public static boolean appStarted = false;

    // 启屏动画是否播放结束
    private boolean splashFinished = false;

    // 清单文件中注册的Activity
    private List<String> manifestActivities;
    // 需要隐藏悬浮球的界面
    private List<String> exemptActivities;

    // 广告SDK的界面，不显示悬浮广告
    private List<String> adActivityNames = new ArrayList<>();

    // The callbacks of the latest init screen; a new init screen replaces them.
    private static Application.ActivityLifecycleCallbacks registeredCallbacks;

    /**
     * These callbacks are registered on the Application, so they run for every activity in the
     * process, not only this one. They read manifestActivities, exemptActivities and
     * adActivityNames, which onCreate fills before it returns, so the lists are set before any of
     * these callbacks runs on the main thread.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Called on every resumed activity and paired with the pause call in onActivityPaused.
            AdjustUtils.onResume();
            // The float ball is shown first and may be hidden by the checks below, so the hide
            // decisions always win for the current activity.
            SdkCommonActions.showFloatBall();
            String name = activity.getClass().getName();
            // The floating ad goes on each resumed activity unless its class name is in
            // adActivityNames or AdUtils reports no ad available.
            if (!adActivityNames.contains(name) && AdUtils.isAdAvailable()) {
                FloatingAdView.get().attach(activity);
                FloatingAdView.get().add();
            }
            // 非本应用清单中的界面隐藏悬浮球
            boolean isManifestActivity = false;
            // Compares the full class name against every activity declared in this package; if
            // loadActivityLists hit NameNotFoundException the list is empty and every activity
            // hides the ball.
            for (String activityName : manifestActivities) {
                if (name.equals(activityName)) {
                    isManifestActivity = true;
                    break;
                }
            }
            if (!isManifestActivity) {
                SdkCommonActions.hideFloatBall();
            }
            // Exempt screens are declared in the manifest but still hide the ball.
            for (String activityName : exemptActivities) {
                if (name.equals(activityName)) {
                    SdkCommonActions.hideFloatBall();
                    return;
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            AdjustUtils.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Hides the ball only when the whole app leaves the foreground, so moving from one
            // activity to another keeps it visible.
            if(!AppContextUtils.isAppInForeground()) {
                SdkCommonActions.hideFloatBall();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and other resources are looked up by name through AppContextUtils rather than
        // through generated R constants.
        setContentView(AppContextUtils.getResourceId("activity_init", "layout"));
        requestRuntimePermissions();
        // Removes the callbacks left by an earlier InitActivity before registering this instance's
        // set, so only the latest set runs.
        getApplication().unregisterActivityLifecycleCallbacks(registeredCallbacks);
        registeredCallbacks = lifecycleCallbacks;
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

        // 加载Activity的类名
        loadActivityLists();

        String channel = SdkInfoUtils.getChannel();
        // A missing channel is stored as an empty string rather than null.
        SdkConfig.channelId = TextUtils.isEmpty(channel) ? "" : channel;
        SdkConfig.androidid = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // 请求初始化接口
        requestInit();
        // 播放启屏动画
        playSplashAnimation();
        LogUtils.logInfo("FQSDK_LOG", "onCreate: ");
    }

    /**
     * On API 23 and above, waits 1000 ms on a main-thread Handler, then asks for the listed
     * permissions with request code 3201; the result is not acted on beyond the super call in
     * onRequestPermissionsResult.
     */
    private void requestRuntimePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String[] permissions = {
                            "android.permission.VIBRATE",
                            "android.permission.INTERNET",
                            "android.permission.SYSTEM_ALERT_WINDOW",
                            "android.permission.ACCESS_NETWORK_STATE",
                            "android.permission.ACCESS_WIFI_STATE",
                            "android.permission.BLUETOOTH",
                            "android.permission.BLUETOOTH_ADMIN",
                            "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
                            "android.permission.CHANGE_NETWORK_STATE"
                    };
                    ActivityCompat.requestPermissions(InitActivity.this, permissions, 3201);
                }
            }, 1000);
        }
    }

    /**
     * 加载Activity的类名为字符串
     */
    private void loadActivityLists() {
        // Reads the activities declared in this app's manifest through
        // PackageManager.GET_ACTIVITIES.
        manifestActivities = new ArrayList<>();
        try {
            PackageInfo packageInfo = AppContextUtils.getContext().getPackageManager().getPackageInfo(
                    AppContextUtils.getContext().getPackageName(),
                    PackageManager.GET_ACTIVITIES
            );
            for (ActivityInfo activityInfo : packageInfo.activities) {
                manifestActivities.add(activityInfo.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The SDK's own float ball screens and login screen always hide the ball.
        exemptActivities = new ArrayList<>();
        exemptActivities.add(FloatBallActivity.class.getName());
        exemptActivities.add(FloatBallLandscapeActivity.class.getName());
        exemptActivities.add(LoginActivity.class.getName());

        // Third-party ad and social screens, matched by class name, never receive the floating ad.
        adActivityNames.add("com.ironsource.sdk.controller.ControllerActivity");
        adActivityNames.add("com.ironsource.sdk.controller.InterstitialActivity");
        adActivityNames.add("com.ironsource.sdk.controller.OpenUrlActivity");

        adActivityNames.add("com.google.android.gms.ads.AdActivity");

        adActivityNames.add("com.facebook.FacebookActivity");
        adActivityNames.add("com.facebook.CustomTabActivity");
        adActivityNames.add("com.facebook.ads.AudienceNetworkActivity");
    }

    /**
     * 播放启屏动画
     */
    private void playSplashAnimation() {
        // The splash view is added straight to the decor FrameLayout at full size, so it covers
        // the whole window, including the init layout.
        final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        final View splashView = LayoutInflater.from(this).inflate(AppContextUtils.getResourceId("anim_splash","layout"), decorView, false);
        // Consumes every touch so that nothing under the splash can be tapped while it shows.
        splashView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        decorView.addView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Animator animator = AnimatorInflater.loadAnimator(this, AppContextUtils.getResourceId("splash","animator"));
        animator.setTarget(splashView);
        // When the animation ends the overlay is removed and splashFinished is set. If init
        // already finished, this call closes the screen; otherwise the init result will.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                decorView.removeView(splashView);
                splashFinished = true;
                finishIfReady();
            }
        });
        animator.start();
    }

    /**
     * Left empty so that back cannot close the screen before both the splash and init have
     * finished.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 启屏动画和初始化接口返回都结束时，关闭此Activity
     */
    private void finishIfReady() {
        // Both the animation end and the init result call this method, so a call after finish()
        // has already run returns here. Example: init answers at 0.5 s while splashFinished is
        // false, so nothing happens; the animation ends at 2 s and finish() runs.
        if (isFinishing()) return;

        if (initFinished && splashFinished) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * 请求初始化接口
     */
    private void requestInit() {
        // Uses a raw Observer: onNext casts each item to ResultContent<ResultInitBody> and passes
        // it to handleResponse, which is a plain method and not an override.
        RetrofitUtils.getInstance().init(RequestBuilder.getInstance().buildInitRequest(), new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            public void handleResponse(ResultContent<ResultInitBody> initBodyResultContent) {
                // Any other response code fails init.
                switch (initBodyResultContent.getHead().getResponseCode()) {
                    // On success the body decides the next step through handleInitResult, and
                    // setupPaymentInfo runs afterwards.
                    case "00000":
                        ResultInitBody body = initBodyResultContent.getBody();
                        handleInitResult(body);
                        setupPaymentInfo(InitActivity.this);
                        break;
                    // This response code shows the banned-player toast before reporting failure.
                    case "30046":
                        ToastUtils.showToast(AppContextUtils.getResourceId("player_is_banned","string"));
                        onInitFailure();
                        break;
                    default:
                        onInitFailure();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The first error is retried once; only the retry's error reaches the game.
                if (retryScheduled) {
                    onInitFailure();
                }
                scheduleInitRetry();
                LogUtils.logError("FQSDK_LOG", "onError: 回调初始化失败 = " + e);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object o) {
                handleResponse((ResultContent<ResultInitBody>) o);
            }
        });
        LogUtils.logInfo("FQSDK_LOG", "init: 发送了Https请求");
    }
    /**
     * Becomes true when the delayed retry starts and is never reset in this class, so each screen
     * instance resends the init request at most once.
     */
    private boolean retryScheduled = false;

    private void scheduleInitRetry() {
        if (retryScheduled) return;
        LogUtils.logError("FQSDK_LOG", "retryInit");
        // The Handler is built on the main thread, and requestInit is also run through
        // runOnUiThread.
        new Handler().postDelayed(() -> {
            retryScheduled = true;
            runOnUiThread(this::requestInit);
        }, 1000);
    }



    /**
     * 根据初始化接口结果做出对应的动作
     */
    private void handleInitResult(ResultInitBody body) {
        // The order of these checks sets precedence. Example: closeState "1" with updateState "2"
        // opens only the maintenance page and reports failure; no update dialog appears.
        if ("1".equals(body.getCloseState())) {// 后台通知维护，显示维护页面
            openUrlInBrowser(body.getCloseUrl());
            onInitFailure();
        } else if ("2".equals(body.getUpdateState())) {// 强制更新
            showForcedUpdateDialog(body.getUpdateUrl());
        } else if ("1".equals(body.getUpdateState())) {// 可选更新
            showOptionalUpdateDialog(body.getUpdateUrl());
            saveGameConfig(body);
        } else if (body.getServerStatus().equals("1") && body.getH5GameUrl() != null && body.getH5GameUrl().startsWith("http")) {// 是否加载H5游戏
            SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("sH5GameUrl", body.getH5GameUrl());
            ed.apply();
            startActivity(new Intent(this, WebGameActivity.class));
            onInitFailure();
        } else {
            // Only this branch and the optional update save the configuration and report success.
            saveGameConfig(body);
            onInitSuccess();
        }
    }

    private void saveGameConfig(ResultInitBody body) {
        // Any value other than "1", null included, leaves the float ball enabled.
        if ("1".equals(body.getIsFloatDisable())) {
            SdkConfig.floatBallDisabled = true;
        } else {
            SdkConfig.floatBallDisabled = false;
        }
        SdkConfig.customerServiceContact = body.getLinkQq();
        SdkConfig.customerServicePhone = body.getLinkTel();
        SdkConfig.h5GameUrl = body.getH5GameUrl();
        SdkConfig.serverStatus = body.getServerStatus();
        // Parses "key=value&key=value" pairs only when the string is longer than 50 characters,
        // and reads only the keys "signture" and "clientId". A value containing "=" is cut at that
        // sign: "signture=ab=c" gives "ab". A matching key with nothing after "=" throws at index
        // 1, and the catch skips the remaining pairs.
        if (body.getGameParams() != null && body.getGameParams().length() > 50) {
            try {
                String[] gameparam = body.getGameParams().split("&");
                for (int p = 0; p < gameparam.length; p++) {
                    if (gameparam[p].split("=")[0].equals("signture")) {
                        SdkConfig.signature = gameparam[p].split("=")[1];
                    }
                    if (gameparam[p].split("=")[0].equals("clientId")) {
                        SdkConfig.clientId = gameparam[p].split("=")[1];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Parsed in the same way, with a length threshold of 20; a parse exception shows an error
        // toast and leaves later pairs unread.
        if (!body.getAdPrams().equals("") && body.getAdPrams().length() > 20) {
            try {
                String[] adparams = body.getAdPrams().split("&");
                for (int a = 0; a < adparams.length; a++) {
                    if (adparams[a].split("=")[0].equals("td_app_id")) {
                        SdkConfig.tdAppId = adparams[a].split("=")[1];
                    }
                    if (adparams[a].split("=")[0].equals("td_game_id")) {
                        SdkConfig.tdGameId = adparams[a].split("=")[1];
                    }
                }
            } catch (Exception e) {
                ToastUtils.showErrorToast("ID配置错误");
                e.printStackTrace();
            }
        }
    }


    /**
     * Joins tdAppId and tdGameId with "&", so "a" and "b" give "a&b"; the PaymentInfo object stays
     * local to this method.
     */
    private void setupPaymentInfo(Context context) {
        final PaymentInfo info = new PaymentInfo();
        info.setTdAppId(SdkConfig.tdAppId + "&" + SdkConfig.tdGameId);
    }

    /**
     * 使用其它浏览器打开链接
     */
    private void openUrlInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Targets the stock browser component directly. If that component is absent, any app that
        // views the link opens it.
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Clearing the component keeps the action and the URL, so the system picks any
            // activity that can view it.
            intent.setComponent(null);
            startActivity(intent);
        }
    }

    /**
     * 显示强制更新对话框
     */
    private void showForcedUpdateDialog(final String url) {
        // The dialog cannot be cancelled and has only one button, so the update link is the only
        // way forward; pressing it reports failure and lets the screen finish.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(AppContextUtils.getResourceId("update_title","string"))
                .setCancelable(false)
                .setPositiveButton(AppContextUtils.getResourceId("update","string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrlInBrowser(url);
                        onInitFailure();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 显示可选更新对话框
     */
    private void showOptionalUpdateDialog(final String url) {
        // Both buttons report success, and the dialog cannot be cancelled, so init completes only
        // after the user picks one.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(AppContextUtils.getResourceId("update_title","string"))
                .setCancelable(false)
                .setPositiveButton(AppContextUtils.getResourceId("update","string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrlInBrowser(url);
                        onInitSuccess();
                    }
                })
                .setNegativeButton(AppContextUtils.getResourceId("cancel","string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onInitSuccess();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 初始化成功的回调
     */
    private void onInitSuccess() {
        // SdkCommonActions.initCallback must be set before this screen reaches a result. The flag
        // is set after the callback, and finishIfReady then closes the screen if the splash has
        // already ended.
        SdkCommonActions.initCallback.onSuccess(AppContextUtils.getString(AppContextUtils.getResourceId("init_success","string")));
        initFinished = true;
        finishIfReady();
    }

    /**
     * 初始化失败的回调
     */
    private void onInitFailure() {
        // Mirrors onInitSuccess: the failure path also sets initFinished, so the screen still
        // closes once the splash ends.
        SdkCommonActions.initCallback.onFail(AppContextUtils.getString(AppContextUtils.getResourceId("init_fail","string")));
        initFinished = true;
        finishIfReady();
    }
}
