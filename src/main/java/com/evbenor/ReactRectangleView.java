/*
 * Hosts an Adfurikun rectangle ad inside a FrameLayout for React Native and reports the ad's
 * lifecycle to JavaScript as view events. appId, width and height are set from outside before
 * load. load builds the SDK object through createRectangle on first use and starts loading, play
 * attaches the ad view and sizes it, and destroy releases the ad so a later load starts over. SDK
 * load and playback callbacks reach sendEvent through two cached listeners, and sendEvent emits an
 * event carrying appId and any available details to the JS handler bound to this view's ID.
 */
package com.evbenor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangle;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleAdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleLoadListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleVideoListener;

/**
 * 矩形広告ビュー
 */
class ReactRectangleView extends FrameLayout {
    /**
     * Size in dp; createRectangle converts it to pxWidth and pxHeight, and play() sizes the ad
     * view with them.
     */
    int width;
    int height;
    String appId;
    private int pxWidth;
    private int pxHeight;

    /**
     * Null until createRectangle builds it and again after destroy. Every public method checks it
     * before using it.
     */
    private AdfurikunRectangle rectangle;

    private AdfurikunRectangleLoadListener loadListener;
    private AdfurikunRectangleVideoListener playListener;

    public ReactRectangleView(Context context) {
        super(context);
    }


    /**
     * 矩形広告ビュー作成
     */
    private void createRectangle() {
        // The SDK object is built only once. Changing appId, width or height afterwards has no
        // effect until destroy clears it.
        if (rectangle == null && RNAdfurikunUtils.isNotEmpty(appId)) {

            // If either side is not positive, both sides are replaced: width 300 with height 0
            // becomes 320 by 50 dp.
            if (width <= 0 || height <= 0) {
                width = 320;
                height = 50;
            }
            // The converted sizes are passed to the SDK and reused by play().
            pxWidth = RNAdfurikunUtils.convertDpToPx(getContext(), width);
            pxHeight = RNAdfurikunUtils.convertDpToPx(getContext(), height);

            // Assumes the view was created with a ThemedReactContext. The ad is tied to that
            // context's current activity.
            Activity activity = ((ThemedReactContext) getContext()).getCurrentActivity();
            rectangle = new AdfurikunRectangle(activity, appId,
                    pxWidth, pxHeight);
            rectangle.setAdfurikunRectangleLoadListener(getLoadListener());
            rectangle.setAdfurikunRectangleVideoListener(getPlayListener());
            rectangle.resume();
        }
    }

    /**
     * 矩形広告ロード
     */
    public void load(int timeoutSec) {
        // Builds the ad on the first load. If it still cannot be built, load does nothing.
        createRectangle();

        if (rectangle != null) {
            // A positive timeoutSec uses loadWithTimeout, while 0 or a negative value falls back
            // to a plain load.
            if (timeoutSec > 0) {
                rectangle.loadWithTimeout(timeoutSec);
            } else {
                rectangle.load();
            }
        }
    }

    /**
     * 矩形広告表示
     */
    public void play() {
        if (rectangle != null) {
            View view = rectangle.getRectangleView();
            // A view can have only one parent, so the ad view is added only when it has none.
            // Repeated play calls therefore do not add it twice.
            if (view != null && view.getParent() == null) {
                addView(view);
            }
            rectangle.play();
            if (view != null) {
                // Forces the ad view to exactly pxWidth by pxHeight at the frame's top-left
                // corner, instead of leaving its size to a later layout pass.
                view.measure(MeasureSpec.makeMeasureSpec(pxWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(pxHeight, MeasureSpec.EXACTLY));
                view.layout(0, 0, pxWidth, pxHeight);
            }
        }
    }

    /**
     * 矩形広告破棄
     */
    public void destroy() {
        // Clearing rectangle and both listeners lets a later load build a new ad and new listeners
        // from scratch.
        if (rectangle != null) {
            rectangle.onDestroy();
            rectangle = null;
        }
        loadListener = null;
        playListener = null;
    }

    /**
     * appId is always sent. The other keys are left out when their value is null, and the event
     * goes to the JS handler registered for this view's ID under eventName.
     */
    private void sendEvent(String eventName,String adNetworkKey,String title,String description, Integer error) {
        WritableMap event = Arguments.createMap();
        event.putString("appId",appId);
        if (adNetworkKey!=null) {
            event.putString("adNetworkKey",adNetworkKey);
        }
        if (title!=null) {
            event.putString("title",title);
        }
        if (description!=null) {
            event.putString("description",description);
        }
        if (error!=null) {
            event.putInt("error", error);
        }

        ((ReactContext) getContext())
                .getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(),
                        eventName,
                        event
                );

    }

    private AdfurikunRectangleLoadListener getLoadListener() {
        // Created on first use and then reused, so each ad object set up between two destroy calls
        // shares the same listener.
        if (loadListener==null) {
            loadListener = new AdfurikunRectangleLoadListener() {
                @Override
                public void onRectangleLoadFinish(AdfurikunRectangleAdInfo adInfo, String rectangleId) {
                    // A load that finishes with no ad info sends no event.
                    if (adInfo!=null) {
                        sendEvent("onAdLoadFinish",adInfo.getAdNetworkKey(),adInfo.getTitle(),adInfo.getDescription(),null);
                    }
                }

                @Override
                public void onRectangleLoadError(AdfurikunMovieError error, String rectangleId) {
                    // If the SDK gives no error object, the event reports error code 0.
                    int errorCode = 0;
                    if (error!=null) {
                        errorCode = error.getErrorCode();
                    }
                    sendEvent("onAdLoadError",null,null,null,errorCode);
                }
            };
        }
        return loadListener;
    }

    private AdfurikunRectangleVideoListener getPlayListener() {
        if (playListener==null) {
            playListener = new AdfurikunRectangleVideoListener() {
                @Override
                public void onRectangleViewPlayStart(String rectangleId) {
                    sendEvent("onADFMediaViewPlayStart",null,null,null,null);
                }

                @Override
                public void onRectangleViewPlayFinish(String rectangleId, boolean isCompletePlay) {
                    // isCompletePlay is not forwarded, so JS cannot tell a complete play from a
                    // partial one.
                    sendEvent("onADFMediaViewPlayFinish",null,null,null,null);
                }

                @Override
                public void onRectangleViewPlayFail(String rectangleId, AdfurikunMovieError error) {
                    int errorCode = 0;
                    if (error!=null) {
                        errorCode = error.getErrorCode();
                    }
                    sendEvent("onADFMediaViewPlayFail",null,null,null,errorCode);
                }

                @Override
                public void onRectangleViewClicked(String rectangleId) {
                    sendEvent("onADFMediaViewClick",null,null,null,null);

                }
            };
        }
        return playListener;
    }
}
