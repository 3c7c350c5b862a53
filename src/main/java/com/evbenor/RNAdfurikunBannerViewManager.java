/*
 * Exposes ReactBannerView to React Native as the AdfurikunBanner component. The props write appId,
 * width and height straight into the view's fields, six direct events are exported, and four
 * string commands load, play or destroy the ad. A command's first argument can carry an appId that
 * replaces the prop value before the command runs.
 */
package com.evbenor;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import static com.evbenor.Constants.*;

public class RNAdfurikunBannerViewManager extends ViewGroupManager<ReactBannerView> {

    @Override
    protected ReactBannerView createViewInstance(ThemedReactContext reactContext) {
        return new ReactBannerView(reactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>of(
                ON_IN_FEED_LOAD_FINISH, MapBuilder.of("registrationName", ON_IN_FEED_LOAD_FINISH),
                ON_IN_FEED_LOAD_ERROR, MapBuilder.of("registrationName", ON_IN_FEED_LOAD_ERROR),
                ON_ADF_MEDIA_VIEW_PLAY_START,
                MapBuilder.of("registrationName", ON_ADF_MEDIA_VIEW_PLAY_START),
                ON_ADF_MEDIA_VIEW_PLAY_FINISH,
                MapBuilder.of("registrationName", ON_ADF_MEDIA_VIEW_PLAY_FINISH),
                ON_ADF_MEDIA_VIEW_PLAY_FAIL,
                MapBuilder.of("registrationName", ON_ADF_MEDIA_VIEW_PLAY_FAIL),
                ON_ADF_MEDIA_VIEW_CLICK,
                MapBuilder.of("registrationName", ON_ADF_MEDIA_VIEW_CLICK));
    }

    /**
     * Keys and values are the same strings, so the name JavaScript dispatches arrives unchanged in
     * receiveCommand as commandId.
     */
    @Override
    public Map getCommandsMap() {
        return MapBuilder.of(
                "callNativeLoadAd", "callNativeLoadAd",
                "callNativeLoadAdWithTimeout", "callNativeLoadAdWithTimeout",
                "callNativePlayAd", "callNativePlayAd",
                "callNativeDestroy", "callNativeDestroy");
    }

    @ReactProp(name = "appId")
    public void setAppId(ReactBannerView view, String appId) {
        view.appId = appId;
    }

    @ReactProp(name = "width")
    public void setWidth(ReactBannerView view, int width) {
        view.width = width;
    }

    @ReactProp(name = "height")
    public void setHeight(ReactBannerView view, int height) {
        view.height = height;
    }

    @Override
    public void receiveCommand(ReactBannerView view, String commandId, ReadableArray array) {
        // When RNAdfurikunUtils.isNotEmpty rejects argument 0, the current view.appId stays; for
        // example, ["", 5000] sent with the timeout command keeps the appId and calls load(5000).
        if (array != null) {
            String appId = array.getString(0);
            if (RNAdfurikunUtils.isNotEmpty(appId)) {
                view.appId = appId;
            }
        }
        if (CALL_NATIVE_LOAD.equals(commandId)) {
            // A plain load passes 0 as the timeout, the same value the timeout command uses when
            // it arrives without arguments.
            view.load(0);
        } else if (CALL_NATIVE_LOAD_WITH_TIMEOUT.equals(commandId)) {
            view.load(array != null ? array.getInt(1) : 0);
        } else if (CALL_NATIVE_PLAY.equals(commandId)) {
            view.play();
        } else if (CALL_NATIVE_DESTROY.equals(commandId)) {
            // Any command name not matched above is silently ignored, although a non-empty appId
            // argument has already been applied.
            view.destroy();
        }
    }

    @Override
    public String getName() {
        return BANNER_MODULE_NAME;
    }

}
