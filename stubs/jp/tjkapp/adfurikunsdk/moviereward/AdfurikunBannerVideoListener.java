/*
 * Stand-in for the ad SDK (see AdfurikunSdk).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunBannerVideoListener {
    void onBannerViewPlayStart(String appId);

    void onBannerViewPlayFinish(String appId, boolean isCompletePlay);

    void onBannerViewPlayFail(String appId, AdfurikunMovieError error);

    void onBannerViewClicked(String appId);
}
