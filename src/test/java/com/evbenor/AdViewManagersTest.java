/*
 * Runs each ad view manager, chosen by parameter, through React Native's prop and command paths on
 * a density-2 screen. Each test creates the manager's view, sets props through updateProperties,
 * sends commands by name and idles the main looper, so that posted ad callbacks reach events. The
 * checks cover sizes converted from dp, each manager's default height, one child view per shown
 * ad, offline errors, which appId each event carries, and what destroy cancels.
 */
package com.evbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.branonix.branonix.Bridge;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameter;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

/** The AdfurikunBanner, AdfurikunRectangle and AdfurikunNative view jobs, on a screen of density 2. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdViewManagersTest {
    /**
     * The tag passed to createView; events() requires every event to carry it.
     */
    private static final int VIEW_ID = 7;

    @Parameters(name = "{0}")
    public static List<Object[]> managers() {
        // Each entry is a name and a default height in dp: 50 for banner and rectangle, 180 for
        // native, which is 100 px and 360 px on this screen.
        return List.of(new Object[] {"AdfurikunBanner", 50}, new Object[] {"AdfurikunRectangle", 50},
                new Object[] {"AdfurikunNative", 180});
    }

    @Parameter(0)
    public String managerName;
    @Parameter(1)
    public int defaultHeight;
    @Rule
    public final Bridge bridge = new Bridge();
    private ViewManager manager;
    private ViewGroup view;

    @Before
    @SuppressWarnings("unchecked")
    public void createView() {
        manager = bridge.viewManagers.get(managerName);
        // No initial props, state or responder handler are given, so the view starts without any
        // prop set.
        view = (ViewGroup) manager.createView(VIEW_ID, new ThemedReactContext(bridge.context, bridge.activity),
                null, null, null);
    }

    private void props(Object... props) {
        // JavaOnlyMap.of takes name and value pairs, and updateProperties passes them to the
        // manager's prop setters.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(props)));
    }

    @SuppressWarnings("unchecked")
    private void command(String command, String appId) {
        // Fails early unless the manager declares the command; its one argument is the appId, and
        // an empty string keeps the prop's value.
        assertTrue(manager.getCommandsMap().containsKey(command));
        manager.receiveCommand(view, command, JavaOnlyArray.of(appId));
        // Idling runs what the command posted, such as a load result, before the test reads
        // events.
        Bridge.idle();
    }

    /** "event appId" of each event sent to JS, checking that all come under the view's id. */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (Bridge.Event event : bridge.events) {
            assertEquals(VIEW_ID, event.viewId());
            events.add(event.name() + " " + event.data().getString("appId"));
        }
        return events;
    }

    @Test
    public void loadedAdShowsOnceAtItsSizeAndReportsPlayAndClick() {
        props("appId", "ad-1", "width", 300, "height", 100);
        command("callNativeLoadAd", "");
        // The load event carries the ad's network key, title and description as the SDK gives
        // them.
        ReadableMap loaded = bridge.events.get(0).data();
        assertEquals(AdfurikunSdk.STAND_IN_AD_NETWORK_KEY, loaded.getString("adNetworkKey"));
        assertEquals("Stand-in ad", loaded.getString("title"));
        assertEquals("An ad of the ad SDK stand-in", loaded.getString("description"));

        // Two plays give two start and finish pairs but must still leave a single child view.
        command("callNativePlayAd", "");
        command("callNativePlayAd", "");
        assertEquals(1, view.getChildCount());
        View ad = view.getChildAt(0);
        // 300 × 100 dp at density 2 is 600 × 200 px, and the ad must be laid out at that size, not
        // only measured.
        assertEquals(600, ad.getWidth());
        assertEquals(200, ad.getHeight());
        assertEquals(600, ad.getMeasuredWidth());
        assertEquals(200, ad.getMeasuredHeight());
        // The click event is read without idling, so it must be sent synchronously.
        ad.performClick();

        assertEquals(List.of("onAdLoadFinish ad-1", "onADFMediaViewPlayStart ad-1", "onADFMediaViewPlayFinish ad-1",
                "onADFMediaViewPlayStart ad-1", "onADFMediaViewPlayFinish ad-1", "onADFMediaViewClick ad-1"), events());
    }

    @Test
    public void missingOrNonPositiveSizeFallsBackToTheDefault() {
        // Width is missing and height is -1, so both fall back: a 640 px width is 320 dp, and the
        // height is defaultHeight dp, which is twice that many pixels.
        props("appId", "ad-1", "height", -1);
        command("callNativeLoadAd", "");
        command("callNativePlayAd", "");

        assertEquals(640, view.getChildAt(0).getWidth());
        assertEquals(2 * defaultHeight, view.getChildAt(0).getHeight());
    }

    @Test
    public void offlineLoadReportsAnError() {
        // With no active network, the load must fail instead of finishing.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        props("appId", "ad-1");
        command("callNativeLoadAd", "");

        assertEquals(List.of("onAdLoadError ad-1"), events());
        // The error event carries an error key besides appId.
        assertTrue(bridge.events.get(0).data().hasKey("error"));
    }

    @Test
    public void commandsAppIdReplacesThePropUnlessEmptyAndNoAppIdMakesNoAd() {
        // With no prop and an empty command id, neither load nor play sends anything.
        command("callNativeLoadAd", "");
        command("callNativePlayAd", "");
        assertEquals(List.of(), events());

        props("appId", "prop-id");
        command("callNativeLoadAd", "");
        // A non-empty appId in the command replaces the prop for that load's event.
        command("callNativeLoadAd", "command-id");

        assertEquals(List.of("onAdLoadFinish prop-id", "onAdLoadFinish command-id"), events());
    }

    @Test
    public void destroyStopsAllEventsAndALaterLoadMakesANewAd() {
        props("appId", "ad-1");
        // The load's answer is still on its way when the ad is destroyed.
        manager.receiveCommand(view, "callNativeLoadAd", JavaOnlyArray.of(""));
        // command idles, so the queued load result runs after destroy and must send nothing; play
        // then has no ad to show.
        command("callNativeDestroy", "");
        command("callNativePlayAd", "");
        assertEquals(List.of(), events());

        // A load after destroy works again, and its ad plays.
        command("callNativeLoadAd", "");
        command("callNativePlayAd", "");

        assertEquals(List.of("onAdLoadFinish ad-1", "onADFMediaViewPlayStart ad-1", "onADFMediaViewPlayFinish ad-1"),
                events());
        // The new ad has the default size in pixels, converted from dp once.
        assertEquals(640, view.getChildAt(0).getWidth());
    }
}
