/*
 * Wraps three ad sources behind static calls: IronSource rewarded video, interstitial and banner,
 * a Facebook native ad, and an AdMob rewarded ad used as a rewarded-video fallback. Every public
 * entry does nothing, or returns false, when the IronSource classes are absent or
 * AdSwitch.sAdClosed is set. initIronSource must run first, because it reads the placement
 * resources, installs the IronSource listeners and starts the first interstitial, native and AdMob
 * loads. Shared static fields carry placements, reward flags and native/banner state between the
 * show calls and the asynchronous callbacks. Each request, load, show, click, reward or error is
 * reported through trackAdEvent to the backend via RetrofitUtils.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;
import com.talvemex.fqgamesdk.view.adview.FloatingMagnetAdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class AdUtils {

    /**
     * Set once in the static initializer and read by every public method as the first gate,
     * together with AdSwitch.sAdClosed.
     */
    private static boolean sIsAdAvailable;//当前sdk是否支持广告

    static {
        // Starts false so that a missing class leaves ads disabled; Class.forName either returns a
        // non-null Class or throws, so the assignment below can only yield true.
        sIsAdAvailable = false;
        try {
            sIsAdAvailable = null != Class.forName("com.ironsource.mediationsdk.IronSource");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        LogUtils.d("sIsAdAvailable", sIsAdAvailable + "");
    }

    public static boolean isAdAvailable() {
        return sIsAdAvailable;
    }

    /**
     * Reads the app id and rewarded placement from string resources and stops before any
     * IronSource call if either is not a valid string. videoPlacement is assigned before that
     * check, so an invalid app id still replaces the default "jlsp".
     */
    public static void initIronSource( Activity activity){
        if (!sIsAdAvailable||AdSwitch.sAdClosed){
            return;
        }
        String appId=activity.getString(AppContextUtils.getResourceId("fqad_is_id","string"));
        videoPlacement=activity.getString(AppContextUtils.getResourceId("fqad_is_video_placement","string"));
        if (!AppContextUtils.isValidString(appId) || !AppContextUtils.isValidString(videoPlacement)) {
            return;
        }
        // Consent and the do_not_sell metadata are set before IronSource.init in this sequence.
        IronSource.setConsent(true);
        IronSource.setMetaData("do_not_sell","true");
        // The rewarded video and interstitial units are initialised. Banners below use the same
        // IronSource instance.
        IronSource.init(activity, appId, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
        // The reward is recorded in onRewardedVideoAdRewarded and only acted on in
        // onRewardedVideoAdClosed, so the game callback fires after the video is dismissed, never
        // while it plays.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                LogUtils.d("AdUtils", "onRewardedVideoAdOpened: ");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                LogUtils.d("AdUtils", "onRewardedVideoAdClosed: ");
                // A recorded Placement leads to a "reward" event under that placement's name;
                // without one, the close is tracked as "no_reward" under videoPlacement. The game
                // listener is called only when rewardEarned is also true.
                if (rewardPlacementInfo != null) {
                    trackAdEvent(rewardPlacementInfo.getPlacementName(), "video", rewardPlacementInfo.getPlacementName(), "ironSource", "reward");
                    if (rewardEarned) {
                        if (FqGame.sOnAdVideoRewardListener != null) {
                            FqGame.sOnAdVideoRewardListener.onAdVideoCloseAndReward();
                        }
                    }

                } else {
                    trackAdEvent(videoPlacement, "video", videoPlacement, "ironSource", "no_reward");
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                // IronSource reports availability changes rather than load results, so true is
                // tracked as "load" and false as "request" (a new fill being awaited).
                if (b) {
                    trackAdEvent(videoPlacement, "video", videoPlacement, "ironSource", "load");
                } else {
                    trackAdEvent(videoPlacement, "video", videoPlacement, "ironSource", "request");
                }
                LogUtils.d("AdUtils", "onRewardedVideoAvailabilityChanged: " + b);
            }

            @Override
            public void onRewardedVideoAdStarted() {
                LogUtils.d("AdUtils", "onRewardedVideoAdStarted: ");
                // Clears any flag left by an earlier video so only a reward granted during this
                // playback counts at close.
                rewardEarned = false;
            }

            @Override
            public void onRewardedVideoAdEnded() {
                LogUtils.d("AdUtils", "onRewardedVideoAdEnded: ");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // Both the placement and the flag are kept for onRewardedVideoAdClosed to use.
                rewardPlacementInfo = placement;
                rewardEarned = true;
                LogUtils.d("AdUtils", "onRewardedVideoAdRewarded: " + placement.toString());
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                // A show failure is tracked with the error text, the game is told via
                // onAdVideoShowFailed, and the reward flag is cleared so no reward can follow.
                trackAdEventWithMessage(videoPlacement, "video", videoPlacement, "ironSource", "error", error.toString());
                LogUtils.e("AdUtils", "onRewardedVideoAdShowFailed: " + error);
                if (FqGame.sOnAdVideoRewardListener != null) {
                    FqGame.sOnAdVideoRewardListener.onAdVideoShowFailed();
                }
                rewardEarned = false;
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                trackAdEvent(videoPlacement, "video", videoPlacement, "ironSource", "click");
                LogUtils.d("AdUtils", "onRewardedVideoAdClicked: " + placement.toString());
            }
        });
        // Interstitial events are tracked under interPlacement, which only showInterstitial sets;
        // events before the first show use the empty default.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                // Fires for the initial loadInterstitial below and for each reload after a close.
                trackAdEvent(interPlacement, "inter", interPlacement, "ironSource", "load");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                trackAdEventWithMessage(interPlacement, "inter", interPlacement, "ironSource", "error", error.toString());
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                trackAdEventWithMessage(interPlacement, "inter", interPlacement, "ironSource", "error", error.toString());
            }

            @Override
            public void onInterstitialAdClosed() {
                // A shown interstitial is used up, so the next one is loaded.
                IronSource.loadInterstitial();
            }
        });
        // The first interstitial, Facebook native ad and AdMob rewarded ad; later ones load after each show.
        IronSource.loadInterstitial();
        // Both are no-ops when their placement resources are not valid strings.
        loadFbNative(activity);
        loadAdmobReward(activity);
    }

    /**
     * Forwards the activity's resume to IronSource, behind the same gates as the other entries.
     */
    public static void resumeIronSource( Activity activity){
        if (!sIsAdAvailable||AdSwitch.sAdClosed){
            return;
        }
        IronSource.onResume(activity);
    }

    /**
     * Forwards the activity's pause to IronSource, behind the same gates as the other entries.
     */
    public static void pauseIronSource( Activity activity){
        if (!sIsAdAvailable||AdSwitch.sAdClosed){
            return;
        }
        IronSource.onPause(activity);
    }





    /**
     * 激励视频的配置
     */
    private static Placement rewardPlacementInfo;
    /**
     * Last placement passed to showBanner; the banner listener reads it when tracking.
     */
    private static String bannerPlacement="";
    /**
     * Default rewarded placement, replaced from resources in initIronSource.
     */
    private static String videoPlacement="jlsp";
    /**
     * Shared by the IronSource and AdMob rewarded flows: set when a reward is granted, cleared at
     * each show, start and failure, and checked at dismissal before paying out.
     */
    private static boolean rewardEarned = false;

    //reward
    private static String admobRewardPlacement ="";
    /**
     * Network name reported in AdMob events; replaced by the mediation adapter class name when
     * AdMob supplies a non-empty one.
     */
    private static String mediationAdapter ="admob";
    /**
     * Holds the loaded AdMob ad until it is shown; null means none is ready, which
     * showRewardedVideo and showAdmobReward check.
     */
    private static RewardedAd admobRewardAd=null;

    /**
     * Set only in onUserEarnedReward; the dismiss callback uses it to choose between "reward" and
     * "no_reward".
     */
    private static RewardItem earnedReward=null;

    //facebook激励视频的配置
    private static String fbRewardPlacement="";
    private static RewardedVideoAd fbRewardAd;

    //facebook原生广告的配置
    private static NativeAd fbNativeAd=null;
    /**
     * True only after onAdLoaded fires for the ad currently held in fbNativeAd; cleared in
     * closeNativeAd before reloading.
     */
    private static boolean fbNativeLoaded=false;
    private static String fbNativePlacement="";

    /**
     * Becomes true after the first successful banner load and is never cleared in this class, so
     * later showBanner calls just reveal the existing banner.
     */
    private static boolean bannerShown=false;
    /**
     * Records which native type showFbNative displayed, so closeNativeAd knows which source to
     * recycle.
     */
    private static int nativeShowType=0;
    private static boolean nativeShowing=false;

    /**
     * Called at ad init and after an AdMob ad is dismissed, to fetch its replacement. It
     * returns without tracking when the placement resource is not a valid string.
     */
    private static void loadAdmobReward( Activity activity){
        LogUtils.d("AdUtils","admob reward start load");
        // Re-read on every call, so the placement tracked in later callbacks is the one of the
        // latest load.
        admobRewardPlacement =activity.getString(AppContextUtils.getResourceId("fqad_admob_reward_placement","string"));
        if (!AppContextUtils.isValidString(admobRewardPlacement)){
            return;
        }
        // The "request" event is sent before RewardedAd.load is called.
        trackAdEvent(admobRewardPlacement, "video", admobRewardPlacement, "admob", "request");
        RewardedAd.load(activity,admobRewardPlacement, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // An empty adapter name keeps the previous value, so the error event reports the
                // last known adapter, or "admob" if none has loaded yet.
                // A network error has no response info, and so no adapter name.
                String tempMediationAdapter = loadAdError.getResponseInfo() == null ? null : loadAdError.getResponseInfo().getMediationAdapterClassName();
                if (!TextUtils.isEmpty(tempMediationAdapter)) {
                    mediationAdapter = tempMediationAdapter;
                }
                // A failed load leaves no usable ad, so showRewardedVideo falls through to the
                // toast.
                admobRewardAd = null;
                LogUtils.e("AdUtils", "admob onAdFailedToLoad："+loadAdError);
                String msg="code = "+loadAdError.getCode()+" message = "+loadAdError.getMessage();

                trackAdEventWithMessage(admobRewardPlacement, "video", admobRewardPlacement, mediationAdapter, "error", msg);
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                 // A successful load always overwrites the adapter name, so "load" and later
                 // show/reward events name the network that actually filled.
                 mediationAdapter = rewardedAd.getResponseInfo().getMediationAdapterClassName();
                LogUtils.d("AdUtils", "admob onAdLoaded:"+rewardedAd.getResponseInfo().getMediationAdapterClassName());
                LogUtils.d("AdUtils", "admob onAdLoaded:"+rewardedAd.getAdUnitId());
                // Held until showAdmobReward consumes it.
                admobRewardAd=rewardedAd;
                trackAdEvent(admobRewardPlacement, "video", admobRewardPlacement, mediationAdapter, "load");
            }
        });
    }

    /**
     * Shows the held AdMob ad if one is loaded, otherwise toasts. The content callback is
     * installed before show() so dismissal and failure are caught, and the earned-reward listener
     * passed to show() records the reward for the dismiss handler.
     */
    public static void showAdmobReward( Activity activity){
        if (!sIsAdAvailable||AdSwitch.sAdClosed){
            return;
        }
        LogUtils.d("AdUtils","showAdmobRewardAd: ");
        if(admobRewardAd!=null){
            // Both reward markers are cleared before showing so a reward from an earlier ad cannot
            // be paid again.
            trackAdEvent(admobRewardPlacement, "video", admobRewardPlacement, mediationAdapter, "show");
            rewardEarned = false;
            earnedReward=null;

            admobRewardAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtils.d("AdUtils", "admob onAdDismissedFullScreenContent: ");
                    // earnedReward decides the tracked outcome, while the game callback
                    // additionally needs rewardEarned, which onUserEarnedReward sets together with
                    // earnedReward.
                    if(earnedReward!=null){
                        trackAdEvent(admobRewardPlacement, "video", admobRewardPlacement, mediationAdapter, "reward");
                        if (rewardEarned) {
                            if (FqGame.sOnAdVideoRewardListener != null) {
                                FqGame.sOnAdVideoRewardListener.onAdVideoCloseAndReward();
                            }
                        }
                    }else{
                        trackAdEvent(admobRewardPlacement, "video", admobRewardPlacement, mediationAdapter, "no_reward");
                    }
                    // The shown ad is dropped and a replacement is requested with the same
                    // activity, so the next rewarded call can use AdMob again.
                    admobRewardAd=null;
                    loadAdmobReward(activity);

                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    LogUtils.e("AdUtils", "admob onAdFailedToShowFullScreenContent: "+adError);
                    // On a show failure the game is told, but admobRewardAd is kept and no reload
                    // is started.
                    if (FqGame.sOnAdVideoRewardListener != null) {
                        FqGame.sOnAdVideoRewardListener.onAdVideoShowFailed();
                    }
                    rewardEarned = false;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    LogUtils.d("AdUtils", "admob onAdShowedFullScreenContent: ");
                    // Clears the flag when the ad appears, so only a reward granted after this
                    // point counts.
                    rewardEarned = false;
                }
            });
            admobRewardAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    LogUtils.d("AdUtils", "admob onUserEarnedReward: ");
                    rewardEarned = true;
                    earnedReward=rewardItem;
                }
            });
        }else{
            ToastUtils.show("no reward ads ready");
        }
    }

    /**
     * Each call builds a fresh NativeAd and stores it in fbNativeAd before loading, so any earlier
     * instance stops being the current one. With an invalid placement resource it returns with no
     * request and no state change.
     */
    private static void loadFbNative(Activity activity){
        fbNativePlacement=activity.getString(AppContextUtils.getResourceId("fqad_fb_native_placement","string"));

        if (!AppContextUtils.isValidString(fbNativePlacement)){
            return;
        }
        //Facebook 原生
         fbNativeAd = new NativeAd(activity, fbNativePlacement);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                LogUtils.d("AdUtils", "onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // Native ad failed to load
                trackAdEvent(fbNativePlacement, "native", fbNativePlacement, "facebook", "error");
                LogUtils.e("AdUtils", "onError getErrorCode:"+adError.getErrorCode());
                LogUtils.e("AdUtils", "onError getErrorMessage:"+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                trackAdEvent(fbNativePlacement, "native", fbNativePlacement, "facebook", "load");
                LogUtils.d("AdUtils", "onAdLoaded ad:"+ad);
                // Ignores load callbacks from an ad that has since been replaced or cleared, so
                // fbNativeLoaded describes only the current fbNativeAd.
                if ((fbNativeAd==null) || (fbNativeAd != ad)) {
                    return;
                }
                fbNativeLoaded=true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                trackAdEvent(fbNativePlacement, "native", fbNativePlacement, "facebook", "click");
                LogUtils.d("AdUtils", "onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                LogUtils.d("AdUtils", "onLoggingImpression");
            }
        };
        // The listener is attached through the load config, and the "request" event is sent after
        // loadAd is called.
        fbNativeAd.loadAd(fbNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        trackAdEvent(fbNativePlacement, "native", fbNativePlacement, "facebook", "request");

    }

    /**
     * Requires a loaded fbNativeAd and a non-null native container in FloatingAdView, which
     * showNative checks before reaching here. It inflates the layout, attaches it to that
     * container, fills in advertiser text and registers the views with the ad.
     */
    private static void renderFbNative( Activity activity){

        // Unregister last ad
        fbNativeAd.unregisterView();

        LinearLayout mNativeAdContainer =(LinearLayout) LayoutInflater.from(AppContextUtils.getContext()).inflate(AppContextUtils.getResourceId("ad_native_fb_layout","layout"), null);
        // The inflated layout is added to the floating view's native container, so the ad's views
        // live inside that container.
        FloatingAdView.get().getNativeFb().addView(mNativeAdContainer);
        // Add the AdOptions view into the ad choices container
        LinearLayout adChoicesContainer=mNativeAdContainer.findViewById(AppContextUtils.getResourceId("ad_choices_container","id"));
        // The AdOptionsView is built against the native container and placed first in the
        // ad-choices slot, after any previous children are removed.
        AdOptionsView adOptionsView = new AdOptionsView(activity, fbNativeAd, FloatingAdView.get().getNativeFb());
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = mNativeAdContainer.findViewById( AppContextUtils.getResourceId("native_ad_icon","id"));
        TextView nativeAdTitle = mNativeAdContainer.findViewById( AppContextUtils.getResourceId("native_ad_title","id"));
        TextView sponsoredLabel = mNativeAdContainer.findViewById( AppContextUtils.getResourceId("native_ad_sponsored_label","id"));
        MediaView nativeAdMedia = mNativeAdContainer.findViewById( AppContextUtils.getResourceId("native_ad_media","id"));
        ImageView fbAdClose=mNativeAdContainer.findViewById(AppContextUtils.getResourceId("fb_ad_close","id"));

        // Set the Text.
        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());

        sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());
        // Register the icon, title and sponsored label to listen for clicks.

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(sponsoredLabel);
        fbNativeAd.registerViewForInteraction(
                mNativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
        // The close button only hides the floating view; fbNativeAd and nativeShowing stay set
        // until closeNativeAd is called.
        fbAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatingAdView.get().setVisibility(false,0);
            }
        });

    }

    /**
     * The first call, and any call before a load has succeeded, creates and loads a banner; once a
     * banner has loaded, later calls just reveal it and track "show". The placement is stored on
     * every call so the listener reports under the latest one.
     */
    public static void showBanner(Activity activity, String placement) {
        if (!sIsAdAvailable||AdSwitch.sAdClosed){
            return;
        }
        bannerPlacement = placement;
        if (bannerShown) {
            FloatingAdView.get().setVisibility(true,FloatingMagnetAdView.TYPE_BANNER);
            trackAdEvent(bannerPlacement, "banner", bannerPlacement, "ironSource", "show");
        }else{
            loadBanner(activity);
        }

    }

    private static void loadBanner(Activity activity) {
        // Creates a new IronSource banner and, only if the floating view has a banner host,
        // inserts it at index 0 filling the width; without a host the banner still loads but is
        // not attached.
        IronSourceBannerLayout banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        if (FloatingAdView.get().getAdBanner() != null) {
            FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            FloatingAdView.get().getAdBanner().addView(banner, 0, bannerParams);
        }
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                trackAdEvent(bannerPlacement, "banner", bannerPlacement, "ironSource", "load");
                LogUtils.d("AdUtils", "onBannerAdLoaded");
                // Marks the banner as available so showBanner and isAdReady treat it as ready,
                // then reveals it at once.
                bannerShown=true;
                FloatingAdView.get().setVisibility(true,FloatingMagnetAdView.TYPE_BANNER);
                trackAdEvent(bannerPlacement, "banner", bannerPlacement, "ironSource", "show");
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                trackAdEvent(bannerPlacement, "banner", bannerPlacement, "ironSource", "error");
                LogUtils.e("AdUtils", "onBannerAdLoadFailed:" + ironSourceError.toString());
                // The host is cleared on the activity's UI thread because it changes views;
                // bannerShown stays false, so the next showBanner tries a fresh load.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout adBanner = FloatingAdView.get().getAdBanner();
                        if (adBanner != null) {
                            adBanner.removeAllViews();
                        }
                    }
                });

            }

            @Override
            public void onBannerAdClicked() {
                trackAdEvent(bannerPlacement, "banner", bannerPlacement, "ironSource", "click");
                LogUtils.d("AdUtils", "onBannerAdClicked");
            }

            @Override
            public void onBannerAdScreenPresented() {
                LogUtils.d("AdUtils", "onBannerAdScreenPresented");
            }

            @Override
            public void onBannerAdScreenDismissed() {
                LogUtils.d("AdUtils", "onBannerAdScreenDismissed");
            }

            @Override
            public void onBannerAdLeftApplication() {
                LogUtils.d("AdUtils", "onBannerAdLeftApplication");
            }
        });
        // The "request" event is sent after the load is started.
        IronSource.loadBanner(banner, bannerPlacement);
        trackAdEvent(bannerPlacement, "banner", bannerPlacement, "ironSource", "request");
    }

    /**
     * 在指定位置和大小显示原生广告
     */
    public static void showNative(Activity activity, float x, float y, int width, int height) {
        // Hides any floating ad first, so showing the native ad replaces a visible banner.
        if (!sIsAdAvailable||AdSwitch.sAdClosed) {
            return;
        }
        FloatingAdView.get().setVisibility(false,0);
        // The toast appears only when there is no ad object and no loaded flag. An ad that exists
        // but has not yet loaded gets no toast: the position is stored, but nothing is shown.
        if ((fbNativeAd==null &&!fbNativeLoaded)) {
            ToastUtils.show("no native ads ready");
            return;
        }
        // The requested position and size are handed to the floating view before rendering.
        FloatingAdView.get().setNativeParam(x, y, width, height);
        // Without the floating ad view there is nowhere to show the ad.
        if ( (fbNativeAd !=null && fbNativeLoaded) && FloatingAdView.get().getNativeFb() != null) {
            // Both conditions are needed because the flag alone could outlive a cleared ad, and
            // rendering writes into the native container.
            showFbNative(activity);
        }
    }



    private static void showFbNative(Activity activity){
        LogUtils.d("AdUtils", "showFbNative: ");
        // TYPE_FB is what closeNativeAd checks to recycle the Facebook native ad. It matches the
        // mode passed to setVisibility below.
        nativeShowType = FloatingMagnetAdView.TYPE_FB;
        nativeShowing = true;
        // "show" is tracked before rendering and before the view becomes visible.
        trackAdEvent(fbNativePlacement, "native", fbNativePlacement, "facebook", "show");
        renderFbNative(activity);
        FloatingAdView.get().setVisibility(true,FloatingMagnetAdView.TYPE_FB);
    }

    /**
     * Hides the floating view. If a Facebook native ad was on screen, it drops that ad, clears its
     * loaded flag and starts a new load, so a closed native ad is never shown twice. With nothing
     * showing, it only hides.
     */
    public static void closeNativeAd(Activity activity) {
        if (!sIsAdAvailable||AdSwitch.sAdClosed) {
            return;
        }
        LogUtils.d("AdUtils", "closeNativeAd: ");
        FloatingAdView.get().setVisibility(false,0);
        if (nativeShowing) {
            if ( nativeShowType == FloatingMagnetAdView.TYPE_FB) {
                fbNativeAd = null;
                fbNativeLoaded=false;
                loadFbNative(activity);
            }
            nativeShowing = false;
        }
    }

    /**
     * The placement is stored before the ready check so listener events are tracked under it; the
     * replacement load happens in onInterstitialAdClosed, not here.
     */
    public static void showInterstitial(Activity activity, String placement) {
        if (!sIsAdAvailable||AdSwitch.sAdClosed) {
            return;
        }
        LogUtils.d("AdUtils", "showInterstitial: ");
        interPlacement = placement;
        if (IronSource.isInterstitialReady()) {
            trackAdEvent(interPlacement, "inter", interPlacement, "ironSource", "show");
            IronSource.showInterstitial(placement);
        } else {
            ToastUtils.show("no inter ads ready");
        }
    }
    /**
     * Last placement passed to showInterstitial; read by the interstitial listener.
     */
    private static String interPlacement="";
    /**
     * Tries sources in a fixed order: IronSource if a video is available, then a Facebook rewarded
     * ad that is loaded and not invalidated, then the AdMob ad if one is held, otherwise a toast.
     */
    public static void showRewardedVideo(Activity activity) {
        if (!sIsAdAvailable||AdSwitch.sAdClosed) {
            return;
        }
        LogUtils.d("AdUtils", "showRewardedVideo: ");
        if (IronSource.isRewardedVideoAvailable()) {
            trackAdEvent(videoPlacement, "video", videoPlacement, "ironSource", "show");
            // Cleared before showing so only a reward from this video is paid in
            // onRewardedVideoAdClosed.
            rewardEarned = false;
            LogUtils.d("AdUtils", "showIsRewardAd");
            IronSource.showRewardedVideo(videoPlacement);
        } else if (fbRewardAd != null && fbRewardAd.isAdLoaded() && !fbRewardAd.isAdInvalidated()) {
            LogUtils.d("AdUtils", "showFbRewardAd");
            fbRewardAd.show();
        } else if (admobRewardAd!=null){
            // showAdmobReward re-checks the gates and the held ad itself.
            showAdmobReward(activity);
        } else {
            ToastUtils.show("no reward ads ready");
        }
    }



    /**
     * 广告是否准备就绪
     */
    public static boolean isAdReady( Activity activity,int adType) {
        // Banner readiness means one has already loaded. Video readiness checks IronSource only,
        // so an AdMob ad that showRewardedVideo could still show reports false here. Any other
        // type value returns false.
        if (!sIsAdAvailable||AdSwitch.sAdClosed) {
            return false;
        }
        if (adType == FqGame.AD_TYPE_BANNER) {
            return bannerShown;
        } else if (adType == FqGame.AD_TYPE_NATIVE) {
            return (fbNativeAd !=null && fbNativeLoaded) ;
        } else if (adType == FqGame.AD_TYPE_INTER) {
            return IronSource.isInterstitialReady();
        } else if (adType == FqGame.AD_TYPE_VIDEO) {
            return IronSource.isRewardedVideoAvailable() ;
        }
        return false;
    }

    /**
     * Sends an event with an empty message; used where there is no error text to report.
     */
    private static void trackAdEvent(String placementName, String adType, String adUnit, String adNetwork, String adAction) {
        postAdAction(placementName, adType, adUnit, adNetwork, adAction, "");
    }

    /**
     * Same as trackAdEvent but carries an error description, such as the IronSource error text or
     * the AdMob code and message.
     */
    private static void trackAdEventWithMessage(String placementName, String adType, String adUnit, String adNetwork, String adAction, String message) {
        postAdAction(placementName, adType, adUnit, adNetwork, adAction, message);
    }

    /**
     * Builds the request from the six values and sends it without waiting. Every Observer callback
     * is empty, so the result and any network error are dropped and never affect the ad flow.
     */
    private static void postAdAction(String placementName, String adType, String adUnit, String adNetwork, String adAction, String message) {
        RetrofitUtils.getInstance().sendAdAction(RequestBuilder.getInstance().buildAdRequest(placementName, adType,  adUnit,  adNetwork, adAction, message), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
