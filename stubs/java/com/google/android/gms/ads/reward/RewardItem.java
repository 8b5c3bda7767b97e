// Stand-in for the AdMob SDK's RewardItem (no version of the SDK is served here).
package com.google.android.gms.ads.reward;

/** What a watched rewarded video grants. */
public interface RewardItem {

    int getAmount();
}
