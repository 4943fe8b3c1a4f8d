// Stand-in for ironSource: interstitial callbacks.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Lacks ironSource's opened, show-succeeded and clicked callbacks.
 */
public interface InterstitialListener {
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(IronSourceError error);

    void onInterstitialAdShowFailed(IronSourceError error);

    void onInterstitialAdClosed();
}
