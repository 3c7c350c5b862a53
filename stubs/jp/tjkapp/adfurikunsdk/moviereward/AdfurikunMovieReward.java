/*
 * Stand-in for the ad SDK's reward ad (see AdfurikunSdk and MovieAd).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

public class AdfurikunMovieReward extends MovieAd {
    private AdfurikunMovieRewardListener mListener;

    /**
     * This stub drops appId and option, so every reward ad here behaves the same; in the SDK,
     * appId names the ad slot that load fetches.
     */
    public AdfurikunMovieReward(String appId, Activity activity, boolean option) {
        super(activity);
    }

    public void setAdfurikunMovieRewardListener(AdfurikunMovieRewardListener listener) {
        mListener = listener;
    }

    @Override
    void send(Event event, AdfurikunMovieError error) {
        if (mListener == null) {
            return;
        }
        MovieRewardData data = new MovieRewardData(AdfurikunSdk.STAND_IN_AD_NETWORK_KEY);
        switch (event) {
            case PREPARE_SUCCESS: mListener.onPrepareSuccess(AdfurikunSdk.isTestMode()); break;
            case PREPARE_FAILURE: mListener.onPrepareFailure(error); break;
            case START_PLAYING: mListener.onStartPlaying(data); break;
            case FINISHED_PLAYING: mListener.onFinishedPlaying(data); break;
            case FAILED_PLAYING: mListener.onFailedPlaying(data); break;
            case AD_CLOSE: mListener.onAdClose(data); break;
        }
    }
}
