// Stand-in for the ad SDK's rewarded-ad load callback.
package app.media;

public abstract class RewardedAdLoadCallback {
    public abstract void onAdLoaded(RewardedAd ad);
}
