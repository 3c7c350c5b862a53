/*
 * Lists the packages that the host gives React Native: the core MainReactPackage and the Adfurikun
 * package, with nothing taken from the host.
 */
package com.facebook.react;

import com.evbenor.AdfurikunsdkPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The package list that React Native's autolinking generates: the core package and each linked
 * native library's package.
 */
public class PackageList {
  /**
   * Takes the host as the generated list does; these packages need nothing from it.
   */
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public ArrayList<ReactPackage> getPackages() {
    // A new mutable list on each call, so a caller can append its own packages without changing
    // what later calls return.
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new MainReactPackage(),
      new AdfurikunsdkPackage()
    ));
  }
}
