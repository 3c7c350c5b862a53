/*
 * Stand-in for the ad SDK's rectangle ad (see AdfurikunSdk and ViewAd).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdfurikunRectangle extends ViewAd {
    private AdfurikunRectangleLoadListener mLoadListener;
    private AdfurikunRectangleVideoListener mVideoListener;

    public AdfurikunRectangle(Activity activity, String appId, int width, int height) {
        super(activity, appId, width, height, Color.rgb(0xef, 0x6c, 0x00));
    }

    public void setAdfurikunRectangleLoadListener(AdfurikunRectangleLoadListener listener) {
        mLoadListener = listener;
    }

    public void setAdfurikunRectangleVideoListener(AdfurikunRectangleVideoListener listener) {
        mVideoListener = listener;
    }

    public View getRectangleView() {
        return getView();
    }

    @Override
    void send(Event event, AdfurikunMovieError error) {
        if (mLoadListener != null && event == Event.LOAD_FINISH) {
            mLoadListener.onRectangleLoadFinish(new AdfurikunRectangleAdInfo(), mAppId);
        } else if (mLoadListener != null && event == Event.LOAD_ERROR) {
            mLoadListener.onRectangleLoadError(error, mAppId);
        } else if (mVideoListener != null && event == Event.PLAY_START) {
            mVideoListener.onRectangleViewPlayStart(mAppId);
        } else if (mVideoListener != null && event == Event.PLAY_FINISH) {
            mVideoListener.onRectangleViewPlayFinish(mAppId, true);
        } else if (mVideoListener != null && event == Event.PLAY_FAIL) {
            mVideoListener.onRectangleViewPlayFail(mAppId, error);
        } else if (mVideoListener != null && event == Event.CLICKED) {
            mVideoListener.onRectangleViewClicked(mAppId);
        }
    }
}
