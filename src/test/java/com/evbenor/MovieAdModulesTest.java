/*
 * Runs the reward and interstitial modules, chosen by parameter, through the same JS calls:
 * initialize, load, isPrepared, play and destroy, each keyed by appId. Every call idles the main
 * looper, so events and promise results are in place when the test reads them. Events arrive as
 * device events under the module's event name, with a type and an appId in their data. The checks
 * cover a full play, offline failure, unknown and destroyed ids, a repeated initialize and
 * teardown when the React host is destroyed.
 */
package com.evbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.branonix.branonix.Bridge;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameter;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

/** The AdfurikunReward and AdfurikunInterstitial jobs, which JS drives the same way. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MovieAdModulesTest {
    @Parameters(name = "{0}")
    public static List<Object[]> modules() {
        return List.of(new Object[] {"AdfurikunReward", "AdfurikunRewardEvent"},
                new Object[] {"AdfurikunInterstitial", "AdfurikunInterstitialEvent"});
    }

    @Parameter(0)
    public String module;
    @Parameter(1)
    public String eventName;
    @Rule
    public final Bridge bridge = new Bridge();

    private void js(String method, Object... args) throws Exception {
        // Idles after every call, so results posted to the main looper are already in events.
        bridge.js(module, method, args);
        Bridge.idle();
    }

    private boolean isPrepared(String appId) throws Exception {
        List<Object> resolved = new ArrayList<>();
        // The promise resolves into the list and has no reject callback; if the module never
        // resolves, resolved.get(0) throws IndexOutOfBoundsException.
        js("isPrepared", appId, new PromiseImpl(args -> resolved.add(args[0]), null));
        return (Boolean) resolved.get(0);
    }

    /** "type appId" of each event sent to JS, checking that all come under the module's event name. */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (Bridge.Event event : bridge.events) {
            assertEquals(eventName, event.name());
            // The event name is the same for all events, so type and appId in the data tell them
            // apart.
            events.add(event.data().getString("type") + " " + event.data().getString("appId"));
        }
        return events;
    }

    @Test
    public void loadedAdReportsReadyAndPlaysToTheEnd() throws Exception {
        // The second argument is a version that the SDK then reports as its platform, 'reactnative
        // 2.0.0'.
        js("initialize", "app-1", "2.0.0");
        js("load", "app-1");
        assertEquals(List.of("onPrepareSuccess app-1"), events());
        assertTrue(isPrepared("app-1"));

        // play takes a map of custom data, here a single user entry.
        js("play", "app-1", JavaOnlyMap.of("user", "42"));

        assertEquals(List.of("onPrepareSuccess app-1", "onStartPlaying app-1", "onFinishedPlaying app-1",
                "onAdClose app-1"), events());
        // Indices 1 to 3 are start, finish and close, and each must name the ad network; the
        // prepare event is not checked for it.
        for (Bridge.Event event : bridge.events.subList(1, 4)) {
            assertEquals(AdfurikunSdk.STAND_IN_AD_NETWORK_KEY, event.data().getString("adNetworkKey"));
        }
        assertEquals("reactnative 2.0.0", AdfurikunSdk.getPlatformInfo());
    }

    @Test
    public void offlineLoadFailsWithAnErrorCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        js("initialize", "app-1", "2.0.0");
        js("load", "app-1");

        assertEquals(List.of("onPrepareFailure app-1"), events());
        assertTrue(bridge.events.get(0).data().hasKey("errorCode"));
        assertFalse(isPrepared("app-1"));
    }

    @Test
    public void unknownAndDestroyedAppIdsAreNotPreparedAndDoNothing() throws Exception {
        // Calls on an id that was never initialized send no event, and isPrepared resolves to
        // false.
        js("load", "never-initialized");
        js("play", "never-initialized", null);
        assertFalse(isPrepared("never-initialized"));

        js("initialize", "app-1", "2.0.0");
        js("load", "app-1");
        // After destroy the id behaves as if never initialized, so load and play send nothing
        // more.
        js("destroy", "app-1");
        assertFalse(isPrepared("app-1"));
        js("load", "app-1");
        js("play", "app-1", null);

        assertEquals(List.of("onPrepareSuccess app-1"), events());
    }

    @Test
    public void secondInitializeKeepsTheFirstAd() throws Exception {
        js("initialize", "app-1", "2.0.0");
        js("load", "app-1");
        // Initializing the same id again keeps the loaded ad, so it is still prepared.
        js("initialize", "app-1", "2.0.0");

        assertTrue(isPrepared("app-1"));
    }

    @Test
    public void hostDestroyTearsEveryAdDown() throws Exception {
        js("initialize", "app-1", "2.0.0");
        js("initialize", "app-2", "2.0.0");
        // Destroying the React host tears down every ad, so neither later load finds an ad to
        // load.
        bridge.context.onHostDestroy();
        Bridge.idle();
        js("load", "app-1");
        js("load", "app-2");

        assertEquals(List.of(), events());
        assertFalse(isPrepared("app-1"));
    }
}
