// Stand-in for the ironSource mediation SDK (its class name is probed to enable ads): no ad network is
// reached. After init a rewarded video counts as available; showing it calls the listener back
// (opened, started, ended, rewarded, closed, then availability for the next one) on the main thread.
// Banners "load" empty and report loaded. An interstitial is ready only after a load that follows an
// init with its unit; showing it calls the listener back (closed) and uses it up.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the ironSource calls without any network: after init with REWARDED_VIDEO a rewarded
 * video counts as available, and banner and interstitial loads succeed once init ran
 * (interstitials also need their unit). Shows only replay listener callbacks on the main thread,
 * where ironSource fetches and displays real ads.
 */
public class IronSource {
    private static final int ERROR_INIT_NOT_DONE = 508;
    private static final int ERROR_NO_ADS_TO_SHOW = 509;

    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL
    }

    private static final Map<String, String> metaData = new HashMap<>();
    private static boolean consent;
    private static String appKey;
    private static List<AD_UNIT> adUnits = Arrays.asList();
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean rewardedVideoAvailable;
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;
    private static Activity resumedActivity;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setConsent(boolean given) {
        consent = given;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void init(Activity activity, String key, AD_UNIT... units) {
        appKey = key;
        adUnits = Arrays.asList(units);
        if (adUnits.contains(AD_UNIT.REWARDED_VIDEO)) {
            post(() -> setRewardedVideoAvailable(true));
        }
    }

    private static void setRewardedVideoAvailable(boolean available) {
        rewardedVideoAvailable = available;
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    /**
     * The size is ignored here, whereas ironSource sizes the banner by it.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        post(() -> {
            if (banner.listener == null) {
                return;
            }
            if (appKey == null) {
                banner.listener.onBannerAdLoadFailed(new IronSourceError(ERROR_INIT_NOT_DONE, "init not done"));
            } else {
                banner.listener.onBannerAdLoaded();
            }
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            InterstitialListener listener = interstitialListener;
            if (appKey == null || !adUnits.contains(AD_UNIT.INTERSTITIAL)) {
                if (listener != null) {
                    listener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_INIT_NOT_DONE, "init not done"));
                }
                return;
            }
            interstitialReady = true;
            if (listener != null) {
                listener.onInterstitialAdReady();
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        InterstitialListener listener = interstitialListener;
        if (!interstitialReady) {
            if (listener != null) {
                post(() -> listener.onInterstitialAdShowFailed(new IronSourceError(ERROR_NO_ADS_TO_SHOW, "No ads to show")));
            }
            return;
        }
        interstitialReady = false;
        // A log line stands in for the ad, where ironSource shows a full-screen ad.
        Log.d("IronSource", "showInterstitial(" + placementName + ")");
        if (listener != null) {
            post(listener::onInterstitialAdClosed);
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo(String placementName) {
        RewardedVideoListener listener = rewardedVideoListener;
        if (listener == null) {
            return;
        }
        if (!rewardedVideoAvailable) {
            post(() -> listener.onRewardedVideoAdShowFailed(new IronSourceError(ERROR_NO_ADS_TO_SHOW, "No ads to show")));
            return;
        }
        rewardedVideoAvailable = false;
        Placement placement = new Placement(placementName);
        post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdStarted();
            listener.onRewardedVideoAdEnded();
            listener.onRewardedVideoAdRewarded(placement);
            listener.onRewardedVideoAdClosed();
            setRewardedVideoAvailable(false);
            // Availability drops and returns at once, so a new video is always ready; ironSource
            // reports it only after loading one.
            setRewardedVideoAvailable(true);
        });
    }
}
