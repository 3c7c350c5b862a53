/*
 * Delegate the TurboModule manager uses to decide on and create the app's TurboModules, through
 * the native methods initHybrid and canCreateTurboModule. maybeLoadOtherSoLibraries loads the
 * app's module library at most once per process.
 */
package com.branonix.newarchitecture.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.List;

public class MainApplicationTurboModuleManagerDelegate extends ReactPackageTurboModuleManagerDelegate {

  /**
   * Marked volatile so that a load finished on one thread is seen by the others. Because the
   * method is synchronized, two threads cannot load the library at the same time.
   */
  private static volatile boolean sIsSoLibraryLoaded;

  protected MainApplicationTurboModuleManagerDelegate(ReactApplicationContext reactApplicationContext,
      List<ReactPackage> packages) {
    super(reactApplicationContext, packages);
  }
  protected native HybridData initHybrid();

  native boolean canCreateTurboModule(String moduleName);
  protected synchronized void maybeLoadOtherSoLibraries() {
    if (!sIsSoLibraryLoaded) {
      // The app's native module library is loaded only once.
      SoLoader.loadLibrary("branonix_appmodules");
      sIsSoLibraryLoaded = true;
    }
  }
  public static class Builder extends ReactPackageTurboModuleManagerDelegate.Builder {
    protected MainApplicationTurboModuleManagerDelegate build(
        ReactApplicationContext context,
        List<ReactPackage> packages) {
      // Called through the builder the host returns, to construct the delegate with the current
      // context and package list.
      return new MainApplicationTurboModuleManagerDelegate(context, packages);
    }
  }
}
