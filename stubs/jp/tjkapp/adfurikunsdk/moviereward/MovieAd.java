/*
 * Stand-in for the ad SDK (see AdfurikunSdk): what reward and interstitial ads share. A load
 * answers later on the main looper, ready when the device is online; a ready ad plays once.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.content.Context;

import java.util.Map;

abstract class MovieAd {
    enum Event { PREPARE_SUCCESS, PREPARE_FAILURE, START_PLAYING, FINISHED_PLAYING, FAILED_PLAYING, AD_CLOSE }

    private final Context mContext;
    private boolean mPrepared;
    private boolean mPaused = true;
    private boolean mDestroyed;

    MovieAd(Context context) {
        mContext = AdfurikunSdk.context(context);
    }

    /** Hands the event to the ad's listener, with the play data or the error it carries. */
    abstract void send(Event event, AdfurikunMovieError error);

    public void load() {
        AdfurikunSdk.answerLater(() -> {
            if (mDestroyed) {
                return;
            }
            mPrepared = AdfurikunSdk.isOnline(mContext);
            if (mPrepared) {
                send(Event.PREPARE_SUCCESS, null);
            } else {
                send(Event.PREPARE_FAILURE, new AdfurikunMovieError(AdfurikunMovieError.NO_NETWORK));
            }
        });
    }

    public void loadWithTimeout(int timeoutSec) {
        load();
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void play(Map<String, String> customParams) {
        if (mDestroyed) {
            return;
        }
        if (!mPrepared) {
            send(Event.FAILED_PLAYING, null);
            return;
        }
        mPrepared = false;
        send(Event.START_PLAYING, null);
        send(Event.FINISHED_PLAYING, null);
        send(Event.AD_CLOSE, null);
    }

    public void onResume() {
        mPaused = false;
    }

    public void onPause() {
        mPaused = true;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void onDestroy() {
        mDestroyed = true;
        mPrepared = false;
    }
}
