/*
 * A JUnit rule that, before each test, stubs Arguments statically and wires a mocked
 * CatalystInstance whose two JS emitters append to events. It then builds a
 * ReactApplicationContext on that catalyst and fills modules, nativeModules and viewManagers from
 * the host's packages, in package order. Finally it resumes the host with a Robolectric activity.
 * Tests drive modules through js or module and view managers through viewManagers, and call idle
 * to run posted work before they read events.
 */
package com.branonix.branonix;

import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;
import static org.mockito.Mockito.doReturn;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.junit.rules.ExternalResource;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * React Native's bridge part on the JVM, and no more: Arguments answer Java-only maps and arrays,
 * the JS side records what is emitted, and the modules and view managers come from the packages
 * of MainApplication's ReactNativeHost, as React Native takes them. A created Activity is the
 * current activity.
 */
public class Bridge extends ExternalResource {
    /** What native code sent to JS: a device event (view id -1) or a view's event. */
    public record Event(int viewId, String name, ReadableMap data) {}

    /**
     * Both emitters append here, so the list is in send order and tests read it by index.
     */
    public final List<Event> events = new ArrayList<>();
    /**
     * Every module name, including names from the core package that get no instance; iteration
     * follows insertion order.
     */
    public final Set<String> modules = new LinkedHashSet<>();
    /**
     * Only modules that were actually created; js and module look here, so a core module's name
     * finds nothing.
     */
    private final Map<String, NativeModule> nativeModules = new HashMap<>();
    /**
     * Keyed by getName; a later manager with the same name replaces the earlier one but keeps its
     * first position.
     */
    public final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    public ReactApplicationContext context;
    public Activity activity;
    private MockedStatic<Arguments> arguments;

    @Override
    protected void before() throws Exception {
        // Every static Arguments method stays stubbed until after closes the mock; the two
        // answered methods return a new Java-only map or array on each call, and the rest return
        // Mockito's defaults.
        arguments = Mockito.mockStatic(Arguments.class);
        arguments.when(Arguments::createMap).thenAnswer(invocation -> new JavaOnlyMap());
        arguments.when(Arguments::createArray).thenAnswer(invocation -> new JavaOnlyArray());
        // RETURNS_MOCKS makes every other catalyst call return a mock instead of null.
        CatalystInstance catalyst = mock(CatalystInstance.class, RETURNS_MOCKS);
        // Device events get view id -1; data that is not a ReadableMap fails this cast with
        // ClassCastException.
        RCTDeviceEventEmitter deviceEvents = (name, data) -> events.add(new Event(-1, name, (ReadableMap) data));
        // doReturn takes a plain Object, so the stub is not tied to getJSModule's generic return
        // type.
        doReturn(deviceEvents).when(catalyst).getJSModule(RCTDeviceEventEmitter.class);
        doReturn(new RCTEventEmitter() {
            @Override
            public void receiveEvent(int viewId, String name, WritableMap data) {
                events.add(new Event(viewId, name, data));
            }

            // Touches are not recorded in events.
            @Override
            public void receiveTouches(String name, WritableArray touches, WritableArray indices) {
            }
        }).when(catalyst).getJSModule(RCTEventEmitter.class);
        // The context gets the mocked catalyst before any package builds modules on it, so modules
        // that look up JS modules through the context reach the emitters above.
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.initializeWithInstance(catalyst);
        for (ReactPackage reactPackage : packages()) {
            if (reactPackage instanceof TurboReactPackage) {
                // React Native's core package: its modules and views need React Native's native
                // parts, so they are only named here.
                modules.addAll(((TurboReactPackage) reactPackage).getReactModuleInfoProvider().getReactModuleInfos().keySet());
                continue;
            }
            // If two modules share a name, modules keeps one entry and nativeModules keeps the
            // later instance.
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.add(module.getName());
                nativeModules.put(module.getName(), module);
            }
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                viewManagers.put(manager.getName(), manager);
            }
        }
        // setup drives the activity through create, start, postCreate, resume and visible before
        // the context takes it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
    }

    @Override
    protected void after() {
        // Closing the mock deregisters it on this thread; without this step, the next test's
        // mockStatic of Arguments throws.
        arguments.close();
    }

    /**
     * The application that Robolectric builds from the manifest must implement ReactApplication,
     * or this cast throws ClassCastException.
     */
    public static ReactNativeHost host() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
    }

    /** Calls a method of the host that only React Native calls (they are protected). */
    public static Object callHost(String method) throws Exception {
        // getDeclaredMethod finds only a parameterless method declared on ReactNativeHost itself;
        // invoke then runs the host subclass's override.
        Method hostMethod = ReactNativeHost.class.getDeclaredMethod(method);
        hostMethod.setAccessible(true);
        return hostMethod.invoke(host());
    }

    @SuppressWarnings("unchecked")
    public static List<ReactPackage> packages() throws Exception {
        // Unchecked cast: the result is whatever getPackages returns on the host.
        return (List<ReactPackage>) callHost("getPackages");
    }

    /** Calls a module's method as JS does: by the module's and the method's JS names. */
    public void js(String module, String method, Object... args) throws Exception {
        // getMethods lists only public methods, inherited ones included. The first public
        // @ReactMethod with that name is called, with no overload choice, so args must fit its
        // parameters or invoke throws IllegalArgumentException. Exceptions thrown inside the
        // method arrive wrapped in InvocationTargetException, and a module name that is not in
        // nativeModules throws NullPointerException.
        for (Method javaMethod : nativeModules.get(module).getClass().getMethods()) {
            if (javaMethod.getName().equals(method) && javaMethod.isAnnotationPresent(ReactMethod.class)) {
                javaMethod.invoke(nativeModules.get(module), args);
                return;
            }
        }
        throw new NoSuchMethodException(module + "." + method);
    }

    /** Runs what native code posted to the main looper. */
    public static void idle() {
        // Runs the tasks now due on Robolectric's paused main looper; without this, callbacks that
        // modules post never reach events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public <T> T module(String name) {
        // An unknown name gives null, and a wrong T fails with ClassCastException where the caller
        // assigns the result.
        return (T) nativeModules.get(name);
    }
}
