// Stand-in for the AdMob SDK's RewardedVideoAd (no version of the SDK is served here).
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * The rewarded video. No ad network is reached, so a load always fails: the listener hears
 * onRewardedVideoAdFailedToLoad later on the main thread. It never loads, never shows and never
 * rewards.
 */
public final class RewardedVideoAd {

    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }
}
