package english.ringtone.angrej;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Listener for the option 4 interstitial. Only dismissal acts: it requests the next ad so a later
 * second click can show one.
 */
final class RTDtlsActivity$3 implements InterstitialAdListener {
    final RTDtlsActivity activity;

    RTDtlsActivity$3(RTDtlsActivity owner) {
        activity = owner;
    }

    @Override
    public final void onAdClicked(Ad ad) {

    }

    @Override
    public final void onAdLoaded(Ad ad) {

    }

    @Override
    public final void onError(Ad ad, AdError adError) {

    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        activity.loadOption4Ad();

    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public final void onLoggingImpression(Ad ad) {

    }
}
