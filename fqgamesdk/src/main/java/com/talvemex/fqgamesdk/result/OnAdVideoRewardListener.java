package com.talvemex.fqgamesdk.result;

/**
 * Set by the game through FqGame.showRewardedVideo; AdUtils calls it when the video ends.
 */
public interface OnAdVideoRewardListener {

    /**
     * The video was closed after the reward was earned.
     */
    void onAdVideoCloseAndReward();

    void onAdVideoShowFailed();
}
