// Stand-in for the AdMob SDK's InterstitialAd (no version of the SDK is served here).
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad. No ad network is reached, so it never loads and there is nothing to show. */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
