/*
 * Hosts a banner ad inside a FrameLayout. load lazily builds the SDK banner from appId and a dp
 * size converted to pixels, then starts loading. play attaches the SDK's view, starts it and
 * forces its size. SDK load and video callbacks become events sent to this view's id through
 * RCTEventEmitter. destroy releases the banner and listeners, so the next load builds everything
 * anew.
 */
package com.evbenor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBanner;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerAdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerLoadListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerVideoListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;

class ReactBannerView extends FrameLayout {

  /**
   * These are set from within the package before load. Because createBanner returns early once a
   * banner exists, later changes have no effect until destroy.
   */
  String appId;
  int width;
  int height;
  private int pxWidth;
  private int pxHeight;
  private AdfurikunBanner banner;
  private AdfurikunBannerLoadListener loadListener;
  private AdfurikunBannerVideoListener playListener;

  public ReactBannerView(Context context) {
    super(context);
  }

  private void createBanner() {
    if (null != banner) {
      return;
    }
    if (!RNAdfurikunUtils.isNotEmpty(appId)) {
      return;
    }
    // If either side is zero or negative, both sides are replaced. For example, 300×0 becomes
    // 320×50.
    if (0 >= width || 0 >= height) {
      width = 320;
      height = 50;
    }
    // The converted sizes are kept apart from the dp values, so a load after destroy converts
    // from dp again.
    pxWidth = RNAdfurikunUtils.convertDpToPx(getContext(), width);
    pxHeight = RNAdfurikunUtils.convertDpToPx(getContext(), height);
    // Assumes the view was created with a ThemedReactContext; the banner is bound to that
    // context's current activity.
    Activity activity = ((ThemedReactContext) getContext()).getCurrentActivity();
    banner = new AdfurikunBanner(activity, appId, pxWidth, pxHeight);
    banner.setAdfurikunBannerLoadListener(getLoadListener());
    banner.setAdfurikunBannerVideoListener(getPlayListener());
    banner.resume();
  }

  /**
   * The timeout follows the same rule as the reward module: positive means loadWithTimeout,
   * otherwise plain load. If appId is empty, nothing is created and nothing loads.
   */
  public void load(int timeout) {
    createBanner();
    if (null != banner) {
      if (0 < timeout) {
        banner.loadWithTimeout(timeout);
      } else {
        banner.load();
      }
    }
  }

  public void play() {
    if (null != banner) {
      View adView = banner.getBannerView();
      if (null != adView) {
        // The view is attached only when it has no parent, so repeated play calls do not add it
        // twice.
        if (null == adView.getParent()) {
          addView(adView);
        }
      }
      banner.play();
      if (null != adView) {
        // Measures and lays the ad view out at exactly pxWidth by pxHeight at the top-left, using
        // the converted sizes from createBanner.
        adView.measure(MeasureSpec.makeMeasureSpec(pxWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(pxHeight, MeasureSpec.EXACTLY));
        adView.layout(0, 0, pxWidth, pxHeight);
      }
    }
  }

  /**
   * Clearing both listener fields makes the next createBanner build new listener objects.
   */
  public void destroy() {
    if (null != banner) {
      banner.onDestroy();
      banner = null;
    }
    loadListener = null;
    playListener = null;
  }

  /**
   * Events target this view's id, so they reach the matching JavaScript component. The error code
   * goes under the key "error", unlike the reward module's "errorCode".
   */
  private void sendEvent(String eventName,
                         @Nullable String adNetworkKey,
                         @Nullable String adName,
                         @Nullable String description,
                         @Nullable Integer error) {
    WritableMap event = Arguments.createMap();
    event.putString("appId", appId);
    if (null != adNetworkKey) {
      event.putString("adNetworkKey", adNetworkKey);
    }
    if (null != adName) {
      event.putString("title", adName);
    }
    if (null != description) {
      event.putString("description", description);
    }
    if (null != error) {
      event.putInt("error", error);
    }
    ReactContext reactContext = (ReactContext) getContext();
    reactContext
      .getJSModule(RCTEventEmitter.class)
      .receiveEvent(
        getId(),
        eventName,
        event);
  }

  private AdfurikunBannerLoadListener getLoadListener() {
    if (null == loadListener) {
      loadListener = new AdfurikunBannerLoadListener() {
        @Override
        public void onBannerLoadFinish(AdfurikunBannerAdInfo adfurikunBannerAdInfo, String s) {
          // A null info object sends no event at all, so JavaScript gets no load-finish notice in
          // that case.
          if (null != adfurikunBannerAdInfo) {
            sendEvent("onAdLoadFinish",
                adfurikunBannerAdInfo.getAdNetworkKey(),
                adfurikunBannerAdInfo.getTitle(),
                adfurikunBannerAdInfo.getDescription(),
                null);
          }
        }

        @Override
        public void onBannerLoadError(AdfurikunMovieError adfurikunMovieError, String s) {
          // 0 is sent when the SDK gives no error object.
          int error = 0;
          if (null != adfurikunMovieError) {
            error = adfurikunMovieError.getErrorCode();
          }
          sendEvent("onAdLoadError", null, null, null, error);
        }
      };
    }
    return loadListener;
  }

  private AdfurikunBannerVideoListener getPlayListener() {
    if (null == playListener) {
      playListener = new AdfurikunBannerVideoListener() {
        @Override
        public void onBannerViewPlayStart(String s) {
          // Video events carry only appId; the SDK's string argument is not forwarded.
          sendEvent("onADFMediaViewPlayStart", null, null, null, null);
        }

        @Override
        public void onBannerViewPlayFinish(String s, boolean b) {
          sendEvent("onADFMediaViewPlayFinish", null, null, null, null);
        }

        @Override
        public void onBannerViewPlayFail(String s, AdfurikunMovieError adfurikunMovieError) {
          int error = 0;
          if (null != adfurikunMovieError) {
            error = adfurikunMovieError.getErrorCode();
          }
          sendEvent("onADFMediaViewPlayFail", null, null, null, error);
        }

        @Override
        public void onBannerViewClicked(String s) {
          sendEvent("onADFMediaViewClick", null, null, null, null);
        }
      };
    }
    return playListener;
  }
}
