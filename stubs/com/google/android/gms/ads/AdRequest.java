package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad request; the banner and interstitial stand-ins never fill.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
