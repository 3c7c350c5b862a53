/*
 * Stand-in for the ad SDK (see AdfurikunSdk).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunBannerLoadListener {
    void onBannerLoadFinish(AdfurikunBannerAdInfo adInfo, String appId);

    void onBannerLoadError(AdfurikunMovieError error, String appId);
}
