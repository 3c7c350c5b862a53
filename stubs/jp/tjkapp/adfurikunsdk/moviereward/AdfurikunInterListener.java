/*
 * Stand-in for the ad SDK (see AdfurikunSdk).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunInterListener {
    void onPrepareSuccess(boolean isTestMode);

    void onPrepareFailure(AdfurikunMovieError error);

    void onStartShowing(InterData data);

    void onStartPlaying(InterData data);

    void onFinishedPlaying(InterData data);

    void onFailedPlaying(InterData data);

    void onAdClose(InterData data);

    void onClick(InterData data);
}
