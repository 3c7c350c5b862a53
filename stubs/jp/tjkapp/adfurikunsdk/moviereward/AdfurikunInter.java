/*
 * Stand-in for the ad SDK's interstitial ad (see AdfurikunSdk and MovieAd).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

public class AdfurikunInter extends MovieAd {
    private AdfurikunInterListener mListener;

    /**
     * This stub drops appId and option, so every interstitial here behaves the same; in the SDK,
     * appId names the ad slot that load fetches.
     */
    public AdfurikunInter(String appId, Activity activity, boolean option) {
        super(activity);
    }

    public void setAdfurikunInterListener(AdfurikunInterListener listener) {
        mListener = listener;
    }

    @Override
    void send(Event event, AdfurikunMovieError error) {
        if (mListener == null) {
            return;
        }
        InterData data = new InterData(AdfurikunSdk.STAND_IN_AD_NETWORK_KEY);
        switch (event) {
            case PREPARE_SUCCESS: mListener.onPrepareSuccess(AdfurikunSdk.isTestMode()); break;
            case PREPARE_FAILURE: mListener.onPrepareFailure(error); break;
            case START_PLAYING:
                mListener.onStartShowing(data);
                mListener.onStartPlaying(data);
                break;
            case FINISHED_PLAYING: mListener.onFinishedPlaying(data); break;
            case FAILED_PLAYING: mListener.onFailedPlaying(data); break;
            case AD_CLOSE: mListener.onAdClose(data); break;
        }
    }
}
