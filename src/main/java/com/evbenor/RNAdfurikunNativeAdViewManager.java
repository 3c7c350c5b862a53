/*
 * Exposes ReactNativeAdView to JavaScript as the "AdfurikunNative" view component. JS props write
 * the view's appId, width and height fields directly. JS commands are dispatched by name to the
 * view's load, play and destroy. Six direct events are registered so the view can deliver load and
 * media-play callbacks to matching JS props.
 */
package com.evbenor;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class RNAdfurikunNativeAdViewManager extends ViewGroupManager<ReactNativeAdView> {

    @Override
    protected ReactNativeAdView createViewInstance(ThemedReactContext reactContext) {
        return new ReactNativeAdView(reactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("onAdLoadFinish", MapBuilder.of("registrationName", "onAdLoadFinish"));
        builder.put("onAdLoadError", MapBuilder.of("registrationName", "onAdLoadError"));
        builder.put("onADFMediaViewPlayStart", MapBuilder.of("registrationName", "onADFMediaViewPlayStart"));
        builder.put("onADFMediaViewPlayFinish", MapBuilder.of("registrationName", "onADFMediaViewPlayFinish"));
        builder.put("onADFMediaViewPlayFail", MapBuilder.of("registrationName", "onADFMediaViewPlayFail"));
        builder.put("onADFMediaViewClick", MapBuilder.of("registrationName", "onADFMediaViewClick"));
        return builder.build();
    }

    @Override
    public Map getCommandsMap() {
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("callNativeLoadAd", "callNativeLoadAd");
        builder.put("callNativeLoadAdWithTimeout", "callNativeLoadAdWithTimeout");
        builder.put("callNativePlayAd", "callNativePlayAd");
        builder.put("callNativeDestroy", "callNativeDestroy");
        return builder.build();
    }

    @ReactProp(name = "appId")
    public void setAppId(ReactNativeAdView view, String appId) {
        view.appId = appId;
    }

    @ReactProp(name = "width")
    public void setWidth(ReactNativeAdView view, int width) { view.width = width; }

    @ReactProp(name = "height")
    public void setHeight(ReactNativeAdView view, int height) {
        view.height = height;
    }

    /**
     * For every command, a non-empty args[0] first overwrites view.appId. args[1] is read as the
     * timeout only for callNativeLoadAdWithTimeout, which falls back to 0 when args is null. An
     * unknown command name only updates appId.
     */
    @Override
    public void receiveCommand(ReactNativeAdView view, String commandType, ReadableArray args) {
        if(args != null) {
            String appId = args.getString(0);
            if (RNAdfurikunUtils.isNotEmpty(appId)) {
                view.appId = appId;
            }
        }
        if("callNativeLoadAd".equals(commandType)) {
            view.load(0);
        } else if("callNativeLoadAdWithTimeout".equals(commandType)) {
            int timeout = 0;
            if(args != null) {
                timeout = args.getInt(1);
            }
            view.load(timeout);
        } else if("callNativePlayAd".equals(commandType)) {
            view.play();
        } else if("callNativeDestroy".equals(commandType)) {
            view.destroy();
        }
    }

    @Override
    public String getName() {
        return "AdfurikunNative";
    }
}
