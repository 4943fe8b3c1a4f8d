// Stand-in for a Facebook Audience Network rewarded video: the stand-in loads none, so an instance is
// never loaded, and once shown it is spent.
package com.facebook.ads;

public class RewardedVideoAd implements Ad {
    private boolean loaded;
    private boolean invalidated;

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public boolean show() {
        if (!loaded || invalidated) {
            return false;
        }
        invalidated = true;
        return true;
    }
}
