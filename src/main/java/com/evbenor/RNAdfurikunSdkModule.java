/*
 * Forwards global SDK settings from JavaScript to static AdfurikunSdk setters. The SDK is
 * initialized with the React context as soon as this module is constructed, before any of these
 * setters can be called.
 */
package com.evbenor;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

@ReactModule(name = RNAdfurikunSdkModule.NAME)
public class RNAdfurikunSdkModule extends ReactContextBaseJavaModule {
    public static final String NAME = "AdfurikunSdk";

    public RNAdfurikunSdkModule(ReactApplicationContext reactContext) {
        super(reactContext);
        AdfurikunSdk.init(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void setSoundState(boolean state) {
        AdfurikunSdk.setAdfurikunMovieSoundState(state);
    }

    @ReactMethod
    public void setTestMode(boolean state) {
        AdfurikunSdk.setAdNetworkTestMode(state);
    }

    @ReactMethod
    public void setUserConsent(boolean hasUserConsent) {
        AdfurikunSdk.setHasUserConsent(hasUserConsent);
    }

    /**
     * Matches the exact, case-sensitive enum name and falls back to DEVICE otherwise. For example,
     * "JAPAN" gives JAPAN, while "japan" or null gives DEVICE.
     */
    @ReactMethod
    public void setRegion(String region) {
        AdfurikunSdk.Region target = AdfurikunSdk.Region.DEVICE;
        if (AdfurikunSdk.Region.JAPAN.name().equals(region)) {
            target = AdfurikunSdk.Region.JAPAN;
        } else if (AdfurikunSdk.Region.FOREIGN.name().equals(region)) {
            target = AdfurikunSdk.Region.FOREIGN;
        }
        AdfurikunSdk.setRegion(target);
    }
}
