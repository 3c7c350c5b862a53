/*
 * Checks the app's start as React Native sees it. The manifest must give MainApplication and a
 * launcher MainActivity, and the host's packages must supply the app's modules and view managers.
 * The new-architecture host must return the app's TurboModule delegate builder and a JSI package
 * holding exactly one UIManager module.
 */
package com.branonix.branonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.branonix.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Bridge bridge = new Bridge();

    @Test
    public void mainApplicationHandsReactNativeEveryModuleAndViewManager() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof MainApplication);
        // containsAll allows extra names, such as those of the core package.
        assertTrue(bridge.modules.containsAll(List.of(
                "GooglePlace", "AdfurikunSdk", "AdfurikunReward", "AdfurikunInterstitial")));
        assertTrue(bridge.viewManagers.keySet().containsAll(List.of(
                "AdfurikunBanner", "AdfurikunRectangle", "AdfurikunNative")));
        // The launch intent comes from the manifest's launcher entry; if there is none,
        // getComponent throws NullPointerException.
        assertEquals(MainActivity.class.getName(), application.getPackageManager()
                .getLaunchIntentForPackage(application.getPackageName()).getComponent().getClassName());
        // getMainComponentName is protected; the test reaches it because it shares the package.
        assertEquals("branonix", new MainActivity().getMainComponentName());
    }

    @Test
    public void newArchitectureHostGivesTheAppsTurboModuleDelegateAndTheFabricUIManager() throws Exception {
        // callHost reaches these protected host methods by reflection.
        assertTrue(Bridge.callHost("getReactPackageTurboModuleManagerDelegateBuilder")
                instanceof MainApplicationTurboModuleManagerDelegate.Builder);

        // The JavaScriptContextHolder is passed as null, so the specs must be built without it.
        List<JSIModuleSpec> specs = ((JSIModulePackage) Bridge.callHost("getJSIModulePackage"))
                .getJSIModules(bridge.context, null);

        assertEquals(1, specs.size());
        assertEquals(JSIModuleType.UIManager, specs.get(0).getJSIModuleType());
    }
}
