package unnamed;

/**
 * Stand-in for the Mobile Ads SDK's ad listener; the stand-ins only ever call onAdFailedToLoad.
 */
public interface AdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();
}
