/*
 * React Native's host activity for the app; StartTest checks it launches and the component name.
 */
package com.branonix.branonix;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

  /**
   * Returns the name of the main component registered from JavaScript.
   */
  @Override
  protected String getMainComponentName() {
    return "branonix";
  }
}
