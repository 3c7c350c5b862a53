/*
 * Stand-in for the ad SDK's banner ad (see AdfurikunSdk and ViewAd).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdfurikunBanner extends ViewAd {
    private AdfurikunBannerLoadListener mLoadListener;
    private AdfurikunBannerVideoListener mVideoListener;

    public AdfurikunBanner(Activity activity, String appId, int width, int height) {
        super(activity, appId, width, height, Color.rgb(0x2e, 0x7d, 0x32));
    }

    public void setAdfurikunBannerLoadListener(AdfurikunBannerLoadListener listener) {
        mLoadListener = listener;
    }

    public void setAdfurikunBannerVideoListener(AdfurikunBannerVideoListener listener) {
        mVideoListener = listener;
    }

    public View getBannerView() {
        return getView();
    }

    @Override
    void send(Event event, AdfurikunMovieError error) {
        if (mLoadListener != null && event == Event.LOAD_FINISH) {
            mLoadListener.onBannerLoadFinish(new AdfurikunBannerAdInfo(), mAppId);
        } else if (mLoadListener != null && event == Event.LOAD_ERROR) {
            mLoadListener.onBannerLoadError(error, mAppId);
        } else if (mVideoListener != null && event == Event.PLAY_START) {
            mVideoListener.onBannerViewPlayStart(mAppId);
        } else if (mVideoListener != null && event == Event.PLAY_FINISH) {
            mVideoListener.onBannerViewPlayFinish(mAppId, true);
        } else if (mVideoListener != null && event == Event.PLAY_FAIL) {
            mVideoListener.onBannerViewPlayFail(mAppId, error);
        } else if (mVideoListener != null && event == Event.CLICKED) {
            mVideoListener.onBannerViewClicked(mAppId);
        }
    }
}
