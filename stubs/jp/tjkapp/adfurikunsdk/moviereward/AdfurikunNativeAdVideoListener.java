/*
 * Stand-in for the ad SDK (see AdfurikunSdk).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunNativeAdVideoListener {
    void onNativeAdViewPlayStart(String appId);

    void onNativeAdViewPlayFinish(String appId, boolean isCompletePlay);

    void onNativeAdViewPlayFail(String appId, AdfurikunMovieError error);

    void onNativeAdViewClicked(String appId);
}
