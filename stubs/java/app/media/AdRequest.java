// Stand-in for the ad SDK's ad request. The ad service is not rebuilt: nothing is sent anywhere.
package app.media;

public final class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static final class Builder {
    }
}
