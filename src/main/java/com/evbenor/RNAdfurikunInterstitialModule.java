/*
 * Bridges an ad SDK's interstitial ads to React Native JavaScript. Each JS method posts a runnable
 * to the main looper. The runnable looks up a per-app-ID wrapper in the shared map and forwards
 * the call to the SDK object. initialize must run first for an ID, since load, play and the rest
 * skip IDs that are not in the map. SDK callbacks come back through the wrapper's listener and are
 * emitted to JS as "AdfurikunInterstitialEvent" device events carrying type, appId and, when
 * present, adNetworkKey or errorCode; when the React host is destroyed, the wrapper for each
 * mapped ID is destroyed and the map cleared.
 */
package com.evbenor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunInter;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunInterListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;
import jp.tjkapp.adfurikunsdk.moviereward.InterData;

@ReactModule(name = "AdfurikunInterstitial")
public class RNAdfurikunInterstitialModule extends ReactContextBaseJavaModule {

    /**
     * Owns one SDK interstitial for a single app ID, plus the listener that turns its callbacks
     * into JS events. After destroy its SDK field is null, so load, isPrepared, play, resume,
     * pause and destroy all become no-ops, with isPrepared returning false.
     */
    class RNAdfurikunInterstitial {
        private String mAppId;
        private AdfurikunInter mInterstitial;
        private AdfurikunInterListener mListener;

        public RNAdfurikunInterstitial(String appId, Activity activity) {
            mAppId = appId;
            mInterstitial = new AdfurikunInter(appId, activity, true);
            // The listener is attached at construction, so prepare events can reach JS as soon as
            // a load is issued.
            mInterstitial.setAdfurikunInterListener(createListener());
        }

        /**
         * A timeout of zero or below selects the plain load, and any positive value goes to the
         * SDK's timed load. For example, the module's load always passes 0, while
         * loadWithTimeout(appId, 5) reaches loadWithTimeout(5).
         */
        public void load(int timeout) {
            if(mInterstitial != null) {
                if(timeout > 0) {
                    mInterstitial.loadWithTimeout(timeout);
                } else {
                    mInterstitial.load();
                }
            }
        }

        public boolean isPrepared() {
            if(mInterstitial != null) {
                return mInterstitial.isPrepared();
            } else {
                return false;
            }
        }

        /**
         * Copies the JS map into a String-to-String map for the SDK. A null or empty map leaves
         * customParams null, so the SDK then receives null rather than an empty map.
         */
        public void play(ReadableMap param) {
            if(mInterstitial != null) {
                HashMap<String, String> customParams = null;
                // On a conversion error, play with whatever parameters were collected so far
                try {
                    // toHashMap() is used only to test the size. The copy itself walks the key
                    // iterator, so if a read fails partway, the entries already put stay in
                    // customParams.
                    if (param != null && param.toHashMap().size() > 0) {
                        customParams = new HashMap<String, String>();
                        ReadableMapKeySetIterator iterator = param.keySetIterator();
                        while (iterator.hasNextKey()) {
                            String key = iterator.nextKey();
                            String value = param.getString(key);
                            customParams.put(key, value);
                        }
                    }
                } catch (Exception e) {}
                mInterstitial.play(customParams);
            }
        }

        public void resume() {
            if(mInterstitial != null) {
                mInterstitial.onResume();
            }
        }

        public void pause() {
            if(mInterstitial != null) {
                mInterstitial.onPause();
            }
        }

        /**
         * Calls the SDK's onDestroy before dropping both references. A second call is harmless
         * because of the null check.
         */
        public void destroy() {
            if(mInterstitial != null) {
                mInterstitial.onDestroy();
            }
            mInterstitial = null;
            mListener = null;
        }

        /**
         * All events share one channel name, so JS tells them apart by "type" and tells instances
         * apart by "appId". adNetworkKey and errorCode are left out of the map rather than sent as
         * null when absent.
         */
        private void sendEvent(String event, String adNetworkKey, Integer errorCode) {
            WritableMap params = Arguments.createMap();
            params.putString("type", event);
            params.putString("appId", mAppId);
            if(adNetworkKey != null) {
                params.putString("adNetworkKey", adNetworkKey);
            }
            if(errorCode != null) {
                params.putInt("errorCode", errorCode);
            }

            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("AdfurikunInterstitialEvent", params);
        }

        /**
         * Creates the listener on the first call and caches it in mListener, so later calls return
         * the same object. onStartShowing and onClick emit nothing to JS.
         */
        private AdfurikunInterListener createListener() {
            if(mListener == null) {
                mListener = new AdfurikunInterListener() {

                    @Override
                    public void onPrepareSuccess(boolean isTestMode) {
                        sendEvent("onPrepareSuccess", null, null);
                    }

                    @Override
                    public void onPrepareFailure(AdfurikunMovieError adfurikunMovieError) {
                        // -1 stands in when the SDK passes a null error, so an onPrepareFailure
                        // event always carries an errorCode.
                        int errorCode = -1;
                        if(adfurikunMovieError != null) {
                            errorCode = adfurikunMovieError.getErrorCode();
                        }
                        sendEvent("onPrepareFailure", null, errorCode);
                    }

                    @Override
                    public void onStartShowing(InterData interData) {
                    }

                    @Override
                    public void onStartPlaying(InterData interData) {
                        sendEvent("onStartPlaying", interData.getAdnetworkKey(), null);
                    }

                    @Override
                    public void onFinishedPlaying(InterData interData) {
                        sendEvent("onFinishedPlaying", interData.getAdnetworkKey(), null);
                    }

                    @Override
                    public void onFailedPlaying(InterData interData) {
                        sendEvent("onFailedPlaying", interData.getAdnetworkKey(), null);
                    }

                    @Override
                    public void onAdClose(InterData interData) {
                        sendEvent("onAdClose", interData.getAdnetworkKey(), null);
                    }

                    @Override
                    public void onClick(InterData interData) {
                    }
                };
            }
            return mListener;
        }
    }

    /**
     * Keyed by app ID, with at most one wrapper per ID. It is read and modified only in the posted
     * main-thread runnables, initialize and destroy included.
     */
    private HashMap<String, RNAdfurikunInterstitial> mInterstitialMap = new HashMap<>();

    private LifecycleEventListener mLifecycleEventListener;

    /**
     * Registering the host lifecycle listener here means host destruction tears down the wrappers
     * even if JS never calls destroy.
     */
    public RNAdfurikunInterstitialModule(ReactApplicationContext reactContext) {
        super(reactContext);
        addLifecycleEventListener();
    }

    @ReactMethod
    public void initialize(final String appId, final String version) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Empty IDs and IDs already in the map are skipped. A second initialize for the
                // same ID therefore neither replaces its wrapper nor calls setPlatformInfo again.
                if(RNAdfurikunUtils.isNotEmpty(appId) && !mInterstitialMap.containsKey(appId)) {
                    AdfurikunSdk.setPlatformInfo("reactnative", version);

                    // getCurrentActivity() is read when the runnable runs on the main thread, not
                    // when JS called initialize.
                    RNAdfurikunInterstitial interstitial = new RNAdfurikunInterstitial(appId, getCurrentActivity());
                    // onResume is called on the new SDK object before it is stored, so it has run
                    // before any load for this ID can reach it.
                    interstitial.resume();
                    mInterstitialMap.put(appId, interstitial);
                }
            }
        });
    }

    @ReactMethod
    public void load(final String appId) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                RNAdfurikunInterstitial interstitial = mInterstitialMap.get(appId);
                if(interstitial != null) {
                    interstitial.load(0);
                }
            }
        });
    }

    @ReactMethod
    public void loadWithTimeout(final String appId, final int timeout) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                RNAdfurikunInterstitial interstitial = mInterstitialMap.get(appId);
                if (interstitial != null) {
                    interstitial.load(timeout);
                }
            }
        });
    }

    /**
     * The promise is resolved on the main thread. An unknown or destroyed ID resolves false
     * instead of rejecting, so JS sees the same result as an ad that is not yet prepared.
     */
    @ReactMethod
    public void isPrepared(final String appId, final Promise promise) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                RNAdfurikunInterstitial interstitial = mInterstitialMap.get(appId);
                if(interstitial != null) {
                    promise.resolve(interstitial.isPrepared());
                } else {
                    promise.resolve(false);
                }
            }
        });
    }

    @ReactMethod
    public void play(final String appId, final ReadableMap param) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                RNAdfurikunInterstitial interstitial = mInterstitialMap.get(appId);
                if(interstitial != null) {
                    interstitial.play(param);
                }
            }
        });
    }

    @ReactMethod
    public void resume(final String appId) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                RNAdfurikunInterstitial interstitial = mInterstitialMap.get(appId);
                if(interstitial != null) {
                    interstitial.resume();
                }
            }
        });
    }

    @ReactMethod
    public void pause(final String appId) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                RNAdfurikunInterstitial interstitial = mInterstitialMap.get(appId);
                if(interstitial != null) {
                    interstitial.pause();
                }
            }
        });
    }

    @ReactMethod
    public void destroy(final String appId) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The entry is removed before destroy, so the same ID can later be initialized
                // again and get a fresh wrapper.
                RNAdfurikunInterstitial interstitial = mInterstitialMap.remove(appId);
                if(interstitial != null) {
                    interstitial.destroy();
                }
            }
        });
    }

    /**
     * Unregisters any earlier listener before adding a new one, so at most one is registered per
     * module instance.
     */
    private void addLifecycleEventListener() {
        if(mLifecycleEventListener != null) {
            getReactApplicationContext().removeLifecycleEventListener(mLifecycleEventListener);
            mLifecycleEventListener = null;
        }

        mLifecycleEventListener = new LifecycleEventListener() {
            @Override
            public void onHostResume() {
            }

            @Override
            public void onHostPause() {
            }

            // Teardown is posted to the main looper like every other map access. onHostResume and
            // onHostPause do nothing, so per-ID pause and resume are left to JS.
            @Override
            public void onHostDestroy() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for(Map.Entry<String, RNAdfurikunInterstitial> entry : mInterstitialMap.entrySet()) {
                                RNAdfurikunInterstitial interstitial = entry.getValue();
                                interstitial.destroy();
                            }
                            // The clear runs only if the loop finishes. An exception while
                            // destroying is swallowed, and in that case the map keeps its entries.
                            mInterstitialMap.clear();
                        } catch (Exception e) {}
                    }
                });
            }
        };
        getReactApplicationContext().addLifecycleEventListener(mLifecycleEventListener);
    }

    @Override
    public String getName() {
        return "AdfurikunInterstitial";
    }
}
