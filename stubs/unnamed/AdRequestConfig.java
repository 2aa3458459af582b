package unnamed;

/**
 * Stand-in for the Mobile Ads SDK's interstitial request; the interstitial stand-in never fills.
 */
public final class AdRequestConfig {
    private AdRequestConfig() {
    }

    public static final class Builder {
        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequestConfig build() {
            return new AdRequestConfig();
        }
    }
}
