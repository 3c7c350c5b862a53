/*
 * Exposes ReactRectangleView to JavaScript as the "AdfurikunRectangle" view component, with the
 * same props, commands and events as the native ad view manager. Props assign appId, width and
 * height straight onto the view. Named commands call the view's load, play and destroy. Six direct
 * events are registered for load results and media playback start, finish, failure and click.
 */
package com.evbenor;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class RNAdfurikunRectangleViewManager extends ViewGroupManager<ReactRectangleView> {

    @Override
    protected ReactRectangleView createViewInstance(ThemedReactContext reactContext) {
        return new ReactRectangleView(reactContext);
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
    public void setAppId(ReactRectangleView view, String appId) {
        view.appId = appId;
    }

    @ReactProp(name = "width")
    public void setWidth(ReactRectangleView view, int width) { view.width = width; }

    @ReactProp(name = "height")
    public void setHeight(ReactRectangleView view, int height) {
        view.height = height;
    }

    /**
     * A non-empty first argument replaces view.appId before any dispatch, even for unknown command
     * names. Only callNativeLoadAdWithTimeout reads the second argument, using 0 if args is null;
     * callNativeLoadAd always loads with 0.
     */
    @Override
    public void receiveCommand(ReactRectangleView view, String commandType, ReadableArray args) {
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
        return "AdfurikunRectangle";
    }
}
