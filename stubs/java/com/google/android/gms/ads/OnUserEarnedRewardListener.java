// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the reward callback
// of a rewarded ad; the stand-in never shows one, so it is never called.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(Object rewardItem);
}
