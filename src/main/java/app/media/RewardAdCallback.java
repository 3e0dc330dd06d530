package app.media;

import solrevia.customskins.youtuberskins.activity.DressSkinAct;

/**
 * Keeps a loaded rewarded ad in the screen and shows it.
 */
public class RewardAdCallback extends RewardedAdLoadCallback {
    public final DressSkinAct screen;

    public RewardAdCallback(DressSkinAct screen) {
        this.screen = screen;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        screen.rewardedAd = ad;
        ad.show(screen);
    }
}
