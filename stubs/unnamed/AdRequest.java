package unnamed;

/**
 * Stand-in for the Mobile Ads SDK's banner request; the banner stand-in never fills.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class AdRequestBuilder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
