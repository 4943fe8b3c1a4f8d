// Stand-in for Google Mobile Ads: a granted reward.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
