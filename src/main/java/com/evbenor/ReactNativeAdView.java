/*
 * Hosts a native ad inside a FrameLayout, following the same lifecycle as the banner view. load
 * lazily builds the SDK native ad from appId and a dp size converted to pixels, then loads it.
 * play attaches the SDK's view, starts playback and forces its size. Load and video callbacks
 * reach JavaScript as events aimed at this view's id. destroy drops the ad and listeners so a
 * later load starts over.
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

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAd;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdLoadListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdVideoListener;

class ReactNativeAdView extends FrameLayout {

  /**
   * Read only when the native ad is built. Once an ad exists, changing them does nothing until
   * destroy clears it.
   */
  String appId;
  int width;
  int height;
  private int pxWidth;
  private int pxHeight;
  private AdfurikunNativeAd nativeAd;
  private AdfurikunNativeAdLoadListener loadListener;
  private AdfurikunNativeAdVideoListener playListener;

  public ReactNativeAdView(Context context) {
    super(context);
  }

  private void createNativeAd() {
    // An existing ad is reused, so repeated load calls reload the same object.
    if (null != nativeAd) {
      return;
    }
    if (!RNAdfurikunUtils.isNotEmpty(appId)) {
      return;
    }
    // A non-positive width or height resets both sides to the default. For example, 0×250 becomes
    // 320×180.
    if (0 >= width || 0 >= height) {
      width = 320;
      height = 180;
    }
    // The converted sizes are kept apart from the dp values, so a load after destroy converts
    // from dp again.
    pxWidth = RNAdfurikunUtils.convertDpToPx(getContext(), width);
    pxHeight = RNAdfurikunUtils.convertDpToPx(getContext(), height);
    // The cast requires a ThemedReactContext; the ad uses that context's current activity.
    Activity activity = ((ThemedReactContext) getContext()).getCurrentActivity();
    nativeAd = new AdfurikunNativeAd(activity, appId, pxWidth, pxHeight);
    nativeAd.setAdfurikunNativeAdLoadListener(getLoadListener());
    nativeAd.setAdfurikunNativeAdVideoListener(getPlayListener());
    nativeAd.resume();
  }

  /**
   * A positive timeout uses loadWithTimeout, otherwise plain load. With an empty appId, no ad is
   * built and the call does nothing.
   */
  public void load(int timeout) {
    createNativeAd();
    if (null != nativeAd) {
      if (0 < timeout) {
        nativeAd.loadWithTimeout(timeout);
      } else {
        nativeAd.load();
      }
    }
  }

  public void play() {
    if (null != nativeAd) {
      View adView = nativeAd.getNativeAdView();
      if (null != adView) {
        // Adds the SDK view only while it has no parent, so calling play again does not attach it
        // twice.
        if (null == adView.getParent()) {
          addView(adView);
        }
      }
      nativeAd.play();
      if (null != adView) {
        // Forces the ad view to exactly the converted pixel size and places it at the top-left of
        // this layout.
        adView.measure(MeasureSpec.makeMeasureSpec(pxWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(pxHeight, MeasureSpec.EXACTLY));
        adView.layout(0, 0, pxWidth, pxHeight);
      }
    }
  }

  /**
   * After this, load builds a new ad with new listeners, because all three fields are null.
   */
  public void destroy() {
    if (null != nativeAd) {
      nativeAd.onDestroy();
      nativeAd = null;
    }
    loadListener = null;
    playListener = null;
  }

  /**
   * Routed through receiveEvent with getId(), so only the JavaScript component for this view
   * receives it. Optional keys are added only when non-null.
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

  private AdfurikunNativeAdLoadListener getLoadListener() {
    if (null == loadListener) {
      loadListener = new AdfurikunNativeAdLoadListener() {
        @Override
        public void onNativeAdLoadFinish(AdfurikunNativeAdInfo adfurikunNativeAdInfo, String s) {
          // No event is sent when the info object is null.
          if (null != adfurikunNativeAdInfo) {
            sendEvent("onAdLoadFinish",
                adfurikunNativeAdInfo.getAdNetworkKey(),
                adfurikunNativeAdInfo.getTitle(),
                adfurikunNativeAdInfo.getDescription(),
                null);
          }
        }

        @Override
        public void onNativeAdLoadError(AdfurikunMovieError adfurikunMovieError, String s) {
          // 0 stands in for the code when the SDK passes no error object.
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

  private AdfurikunNativeAdVideoListener getPlayListener() {
    if (null == playListener) {
      playListener = new AdfurikunNativeAdVideoListener() {
        @Override
        public void onNativeAdViewPlayStart(String s) {
          // Playback events send only appId; the SDK's string argument and the finish flag are not
          // passed on.
          sendEvent("onADFMediaViewPlayStart", null, null, null, null);
        }

        @Override
        public void onNativeAdViewPlayFinish(String s, boolean b) {
          sendEvent("onADFMediaViewPlayFinish", null, null, null, null);
        }

        @Override
        public void onNativeAdViewPlayFail(String s, AdfurikunMovieError adfurikunMovieError) {
          int error = 0;
          if (null != adfurikunMovieError) {
            error = adfurikunMovieError.getErrorCode();
          }
          sendEvent("onADFMediaViewPlayFail", null, null, null, error);
        }

        @Override
        public void onNativeAdViewClicked(String s) {
          sendEvent("onADFMediaViewClick", null, null, null, null);
        }
      };
    }
    return playListener;
  }
}
