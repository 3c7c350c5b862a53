package com.branonix.branonix;

import static org.junit.Assert.assertTrue;

import com.facebook.react.shell.MainReactPackage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Bridge bridge = new Bridge();

    @Test
    public void mainApplicationHandsReactNativeEveryModuleAndViewManager() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertTrue(Bridge.packages().get(0) instanceof MainReactPackage);
        assertTrue(bridge.modules.containsAll(java.util.List.of(
                "GooglePlace", "AdfurikunSdk", "AdfurikunReward", "AdfurikunInterstitial")));
        assertTrue(bridge.viewManagers.keySet().containsAll(java.util.List.of(
                "AdfurikunBanner", "AdfurikunRectangle", "AdfurikunNative")));
    }
}
