package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad listener; the stand-ins only ever call onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
