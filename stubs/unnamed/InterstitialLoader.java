package unnamed;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads SDK's interstitial: no network, never fills. Every load fails with
 * the no-fill code, and its ad is never loaded.
 */
public final class InterstitialLoader {
    static final int ERROR_CODE_NO_FILL = 3;

    public final Ad ad = new Ad();
    private AdEventListener listener;

    public InterstitialLoader(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfig request) {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public static final class Ad {
        public boolean isLoaded() {
            return false;
        }

        public void show() {
        }
    }
}
