/*
 * Stand-in for the ad SDK's native ad (see AdfurikunSdk and ViewAd).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdfurikunNativeAd extends ViewAd {
    private AdfurikunNativeAdLoadListener mLoadListener;
    private AdfurikunNativeAdVideoListener mVideoListener;

    public AdfurikunNativeAd(Activity activity, String appId, int width, int height) {
        super(activity, appId, width, height, Color.rgb(0x6a, 0x1b, 0x9a));
    }

    public void setAdfurikunNativeAdLoadListener(AdfurikunNativeAdLoadListener listener) {
        mLoadListener = listener;
    }

    public void setAdfurikunNativeAdVideoListener(AdfurikunNativeAdVideoListener listener) {
        mVideoListener = listener;
    }

    public View getNativeAdView() {
        return getView();
    }

    @Override
    void send(Event event, AdfurikunMovieError error) {
        if (mLoadListener != null && event == Event.LOAD_FINISH) {
            mLoadListener.onNativeAdLoadFinish(new AdfurikunNativeAdInfo(), mAppId);
        } else if (mLoadListener != null && event == Event.LOAD_ERROR) {
            mLoadListener.onNativeAdLoadError(error, mAppId);
        } else if (mVideoListener != null && event == Event.PLAY_START) {
            mVideoListener.onNativeAdViewPlayStart(mAppId);
        } else if (mVideoListener != null && event == Event.PLAY_FINISH) {
            mVideoListener.onNativeAdViewPlayFinish(mAppId, true);
        } else if (mVideoListener != null && event == Event.PLAY_FAIL) {
            mVideoListener.onNativeAdViewPlayFail(mAppId, error);
        } else if (mVideoListener != null && event == Event.CLICKED) {
            mVideoListener.onNativeAdViewClicked(mAppId);
        }
    }
}
