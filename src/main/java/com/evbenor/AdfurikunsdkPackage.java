/*
 * Registers the Adfurikun bridge with React Native by handing the framework three native modules
 * (SDK, reward, interstitial) and three view managers (native ad, rectangle, banner). It also
 * offers a static hook that starts the ad SDK with a Context.
 */
package com.evbenor;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

public class AdfurikunsdkPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new RNAdfurikunSdkModule(reactContext));
    modules.add(new RNAdfurikunRewardModule(reactContext));
    modules.add(new RNAdfurikunInterstitialModule(reactContext));
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Arrays.<ViewManager>asList(
      new RNAdfurikunNativeAdViewManager(),
      new RNAdfurikunRectangleViewManager(),
      new RNAdfurikunBannerViewManager()
    );
  }

  /**
   * Nothing in this package calls this, so host code has to call it itself.
   */
  public static void initialize(Context context) {
    AdfurikunSdk.init(context);
  }
}
