/*
 * Stand-in for the ad SDK (see AdfurikunSdk).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunNativeAdLoadListener {
    void onNativeAdLoadFinish(AdfurikunNativeAdInfo adInfo, String appId);

    void onNativeAdLoadError(AdfurikunMovieError error, String appId);
}
