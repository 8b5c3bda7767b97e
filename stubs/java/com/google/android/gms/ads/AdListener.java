// Stand-in for the AdMob SDK's AdListener (no version of the SDK is served here).
package com.google.android.gms.ads;

/** Hears how an ad request ended. */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
