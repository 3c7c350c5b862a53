/*
 * Gives React Native the host that MainApplicationReactNativeHost builds and initializes the
 * Adfurikun package when the process starts, before any activity is created.
 */
package com.branonix.branonix;

import android.app.Application;

import com.branonix.newarchitecture.MainApplicationReactNativeHost;
import com.evbenor.AdfurikunsdkPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;

public class MainApplication extends Application implements ReactApplication {
  /**
   * Built once with the application, so getReactNativeHost always returns this same host instance.
   */
  private final ReactNativeHost mReactNativeHost = new MainApplicationReactNativeHost(this);

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    AdfurikunsdkPackage.initialize(this);
  }
}
