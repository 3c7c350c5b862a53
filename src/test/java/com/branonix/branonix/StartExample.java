/*
 * Prints, rather than asserts, what the app hands React Native, so the test passes whatever the
 * lists hold. The printed names include the core package's module names alongside the app's own.
 */
package com.branonix.branonix;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on the JVM: Robolectric creates MainApplication from the manifest, and the
 * bridge takes the modules and view managers from its ReactNativeHost's packages.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Rule
    public final Bridge bridge = new Bridge();

    @Test
    public void start() {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Names print in the order the packages listed them, because both collections keep
        // insertion order.
        System.out.println("Native modules: " + String.join(", ", bridge.modules));
        System.out.println("View managers: " + String.join(", ", bridge.viewManagers.keySet()));
    }
}
