// Stand-in for the ad SDK's rewarded ad. The ad service is not rebuilt: a load hands over a placeholder
// ad on the main thread, with no network, and showing it only marks it shown.
package app.media;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class RewardedAd {
    public final String adUnitId;
    public boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd(adUnitId)));
    }

    public void show(Activity activity) {
        shown = true;
    }
}
