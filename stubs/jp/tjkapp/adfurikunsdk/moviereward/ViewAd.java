/*
 * Stand-in for the ad SDK (see AdfurikunSdk): what banner, rectangle and native ads share. A load
 * answers later on the main looper; online, the ad's view is a plain placeholder of the size
 * given, and a click on it is the ad's click.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

abstract class ViewAd {
    enum Event { LOAD_FINISH, LOAD_ERROR, PLAY_START, PLAY_FINISH, PLAY_FAIL, CLICKED }

    final String mAppId;
    private final Context mContext;
    private final int mWidth;
    private final int mHeight;
    private final int mColor;
    private View mView;
    private boolean mPaused = true;
    private boolean mDestroyed;

    ViewAd(Context context, String appId, int width, int height, int color) {
        mContext = AdfurikunSdk.context(context);
        mAppId = appId;
        mWidth = width;
        mHeight = height;
        mColor = color;
    }

    /** Hands the event to the ad's listeners, with the ad info or the error it carries. */
    abstract void send(Event event, AdfurikunMovieError error);

    public void load() {
        AdfurikunSdk.answerLater(() -> {
            if (mDestroyed) {
                return;
            }
            if (!AdfurikunSdk.isOnline(mContext)) {
                send(Event.LOAD_ERROR, new AdfurikunMovieError(AdfurikunMovieError.NO_NETWORK));
                return;
            }
            if (mView == null) {
                mView = new View(mContext);
                mView.setBackgroundColor(mColor);
                mView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
                mView.setOnClickListener(view -> {
                    if (!mDestroyed) {
                        send(Event.CLICKED, null);
                    }
                });
            }
            send(Event.LOAD_FINISH, null);
        });
    }

    /**
     * The timeout argument is ignored, so a load through this stub never times out and answers
     * only as load() does, unlike the real Adfurikun SDK, whose loadWithTimeout reports a load
     * error when loading takes longer than the given seconds.
     */
    public void loadWithTimeout(int timeoutSec) {
        load();
    }

    View getView() {
        return mView;
    }

    public void play() {
        if (mDestroyed) {
            return;
        }
        if (mView == null) {
            send(Event.PLAY_FAIL, new AdfurikunMovieError(AdfurikunMovieError.NOT_LOADED));
            return;
        }
        send(Event.PLAY_START, null);
        send(Event.PLAY_FINISH, null);
    }

    public void resume() {
        mPaused = false;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void onDestroy() {
        mDestroyed = true;
        mView = null;
    }
}
