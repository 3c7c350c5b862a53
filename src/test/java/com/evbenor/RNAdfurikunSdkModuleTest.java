/*
 * Sets the Adfurikun SDK's global options through the AdfurikunSdk module's JS methods and reads
 * them back from the SDK's static getters.
 */
package com.evbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branonix.branonix.Bridge;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

@RunWith(RobolectricTestRunner.class)
public class RNAdfurikunSdkModuleTest {
    @Rule
    public final Bridge bridge = new Bridge();

    @Test
    public void settingsReachTheSdk() throws Exception {
        // Boxed Boolean arguments reach the module's boolean parameters through reflection's
        // unboxing.
        bridge.js("AdfurikunSdk", "setSoundState", false);
        bridge.js("AdfurikunSdk", "setTestMode", true);
        bridge.js("AdfurikunSdk", "setUserConsent", true);

        assertFalse(AdfurikunSdk.getSoundState());
        assertTrue(AdfurikunSdk.isTestMode());
        assertTrue(AdfurikunSdk.hasUserConsent());
    }

    @Test
    public void regionNamesSelectTheirRegionAndAnythingElseTheDevices() throws Exception {
        bridge.js("AdfurikunSdk", "setRegion", "JAPAN");
        assertEquals(AdfurikunSdk.Region.JAPAN, AdfurikunSdk.getRegion());
        bridge.js("AdfurikunSdk", "setRegion", "FOREIGN");
        assertEquals(AdfurikunSdk.Region.FOREIGN, AdfurikunSdk.getRegion());
        // Region names match case-sensitively, so 'japan' is not JAPAN and selects DEVICE.
        bridge.js("AdfurikunSdk", "setRegion", "japan");
        assertEquals(AdfurikunSdk.Region.DEVICE, AdfurikunSdk.getRegion());
    }
}
