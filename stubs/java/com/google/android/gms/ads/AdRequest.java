// Stand-in for the AdMob SDK's AdRequest (no version of the SDK is served here).
package com.google.android.gms.ads;

/** An ad request; it carries nothing, since no ad network is reached. */
public final class AdRequest {

    /** The SDK's error code for a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * Unlike the SDK, the agent is dropped.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
