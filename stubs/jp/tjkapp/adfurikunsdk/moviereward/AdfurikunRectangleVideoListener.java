/*
 * Stand-in for the ad SDK (see AdfurikunSdk).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunRectangleVideoListener {
    void onRectangleViewPlayStart(String appId);

    void onRectangleViewPlayFinish(String appId, boolean isCompletePlay);

    void onRectangleViewPlayFail(String appId, AdfurikunMovieError error);

    void onRectangleViewClicked(String appId);
}
