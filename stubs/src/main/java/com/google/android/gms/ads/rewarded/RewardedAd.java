// Stand-in for a Google Mobile Ads rewarded ad: loads and plays nothing real. Loading calls back
// loaded (or failed for an empty ad unit id, and failed with no response info when the device has
// no network); showing calls back shown, reward and dismissed, on the main thread. An ad shows once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final int ERROR_CODE_NETWORK_ERROR = 2;
    private static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private final String adUnitId;
    /**
     * Fixed to the AdMob adapter, whichever source served the ad.
     */
    private final ResponseInfo responseInfo = new ResponseInfo(ADAPTER);
    private FullScreenContentCallback contentCallback;
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            main().post(() -> callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST,
                    "Invalid ad unit id", new ResponseInfo(""))));
            return;
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            main().post(() -> callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error", null)));
            return;
        }
        RewardedAd ad = new RewardedAd(adUnitId);
        // Fetches nothing; any non-empty id loads once a network is up.
        main().post(() -> callback.onAdLoaded(ad));
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        boolean again = shown;
        shown = true;
        // Ignores the activity and shows nothing; shown, reward and dismissed come at once, where
        // the real ad waits for the user to watch and close it.
        main().post(() -> {
            if (again) {
                if (contentCallback != null) {
                    contentCallback.onAdFailedToShowFullScreenContent(
                            new AdError(ERROR_CODE_INVALID_REQUEST, "The ad has already been shown"));
                }
                return;
            }
            if (contentCallback != null) {
                contentCallback.onAdShowedFullScreenContent();
            }
            rewardListener.onUserEarnedReward(new RewardItem() { });
            if (contentCallback != null) {
                contentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
