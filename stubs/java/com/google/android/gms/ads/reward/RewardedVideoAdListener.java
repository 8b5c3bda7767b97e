// Stand-in for the AdMob SDK's RewardedVideoAdListener (no version of the SDK is served here).
package com.google.android.gms.ads.reward;

/** Hears what happens to a rewarded video. */
public interface RewardedVideoAdListener {

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();
}
