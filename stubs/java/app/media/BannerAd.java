// Stand-in for the ad SDK's banner ad view (see AdBanner).
package app.media;

import android.content.Context;

public final class BannerAd extends AdBanner {
    public BannerAd(Context context) {
        super(context);
    }
}
