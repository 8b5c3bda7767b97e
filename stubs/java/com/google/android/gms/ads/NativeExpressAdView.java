// Stand-in for the AdMob SDK's NativeExpressAdView (no version of the SDK is served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/** A native-ad slot in a list; like the banner, it never gets an ad. */
public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
