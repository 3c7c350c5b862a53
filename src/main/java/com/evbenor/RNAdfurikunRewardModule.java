/*
 * Exposes reward video ads to JavaScript under the module name AdfurikunReward. Each JavaScript
 * call posts a runnable to the main looper, which looks up the wrapper for the given app ID in
 * mRewardMap and forwards the call. initialize must run first for an app ID, since it is the only
 * path that creates a wrapper. Each wrapper owns one SDK reward object. Its listener turns SDK
 * callbacks into AdfurikunRewardEvent device events. When the host is destroyed, every wrapper is
 * torn down and the map is emptied.
 */
package com.evbenor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;
import jp.tjkapp.adfurikunsdk.moviereward.MovieRewardData;

/**
 * Bridges reward video ads to JavaScript, keeping one RNAdfurikunReward per app ID. Its calls run
 * on the main thread and do nothing for an app ID that is not registered.
 */
@ReactModule(name = RNAdfurikunRewardModule.NAME)
public class RNAdfurikunRewardModule extends ReactContextBaseJavaModule {
  /**
   * The name JavaScript uses to find this module; getName returns it, so changing it changes the
   * JavaScript-side lookup key.
   */
  public static final String NAME = "AdfurikunReward";

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }

  /**
   * Holds one SDK reward object and its listener for a single app ID. After destroy, mReward is
   * null and every public method becomes a no-op; isPrepared then returns false.
   */
  class RNAdfurikunReward {
    private String mAppId;
    private AdfurikunMovieReward mReward;
    private AdfurikunMovieRewardListener mListener;

    public RNAdfurikunReward(String appId, Activity activity) {
      mAppId = appId;
      mReward = new AdfurikunMovieReward(appId, activity, true);
      // createListener builds the listener once and caches it in mListener, so the SDK receives
      // the same instance that destroy later drops.
      mReward.setAdfurikunMovieRewardListener(createListener());
    }

    public void load(int timeout) {
      if (null != mReward) {
        // A positive timeout selects loadWithTimeout and anything else selects plain load. For
        // example, the module's load passes 0 and gets load(), while loadWithTimeout(id, 5000)
        // passes 5000 through unchanged.
        if (0 < timeout) {
          mReward.loadWithTimeout(timeout);
        } else {
          mReward.load();
        }
      }
    }

    public boolean isPrepared() {
      boolean isPrepared = false;
      if (null != mReward) {
        isPrepared = mReward.isPrepared();
      }
      return isPrepared;
    }

    public void play(ReadableMap userData) {
      if (null != mReward) {
        HashMap<String, String> customParams = null;
        try {
          // A null or empty map leaves customParams null, so the SDK gets null rather than an
          // empty map. Each key is copied with its value read as a string.
          if (null != userData && 0 < userData.toHashMap().size()) {
            customParams = new HashMap<>();
            ReadableMapKeySetIterator it = userData.keySetIterator();
            while (it.hasNextKey()) {
              String key = it.nextKey();
              customParams.put(key, userData.getString(key));
            }
          }
        } catch (Exception e) {
        }
        mReward.play(customParams);
      }
    }

    public void resume() {
      if (null != mReward) {
        mReward.onResume();
      }
    }

    public void pause() {
      if (null != mReward) {
        mReward.onPause();
      }
    }

    /**
     * Nulling mReward makes later calls on this wrapper harmless. The module removes the wrapper
     * from the map before calling this.
     */
    public void destroy() {
      if (null != mReward) {
        mReward.onDestroy();
        mReward = null;
      }
      mListener = null;
    }

    /**
     * Every reward event goes out under the single device event name AdfurikunRewardEvent, so
     * JavaScript tells events apart by type and appId. adNetworkKey and errorCode are added only
     * when non-null.
     */
    private void sendEvent(String eventName, @Nullable String adNetworkKey, @Nullable Integer error) {
      WritableMap params = Arguments.createMap();
      params.putString("type", eventName);
      params.putString("appId", mAppId);
      if (null != adNetworkKey) {
        params.putString("adNetworkKey", adNetworkKey);
      }
      if (null != error) {
        params.putInt("errorCode", error);
      }
      getReactApplicationContext()
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("AdfurikunRewardEvent", params);
    }

    private AdfurikunMovieRewardListener createListener() {
      if (null == mListener) {
        mListener = new AdfurikunMovieRewardListener() {
          @Override
          public void onPrepareSuccess(boolean b) {
            sendEvent("onPrepareSuccess", null, null);
          }

          @Override
          public void onPrepareFailure(AdfurikunMovieError adfurikunMovieError) {
            // -1 is sent when the SDK passes no error object; otherwise the SDK's own error code
            // is sent.
            int error = -1;
            if (null != adfurikunMovieError) {
              error = adfurikunMovieError.getErrorCode();
            }
            sendEvent("onPrepareFailure", null, error);
          }

          @Override
          public void onStartPlaying(MovieRewardData movieRewardData) {
            sendEvent("onStartPlaying", movieRewardData.getAdnetworkKey(), null);
          }

          @Override
          public void onFinishedPlaying(MovieRewardData movieRewardData) {
            sendEvent("onFinishedPlaying", movieRewardData.getAdnetworkKey(), null);
          }

          @Override
          public void onFailedPlaying(MovieRewardData movieRewardData) {
            sendEvent("onFailedPlaying", movieRewardData.getAdnetworkKey(), null);
          }

          @Override
          public void onAdClose(MovieRewardData movieRewardData) {
            sendEvent("onAdClose", movieRewardData.getAdnetworkKey(), null);
          }
        };
      }
      return mListener;
    }
  }

  /**
   * Keyed by app ID, with one entry per ID, because initialize ignores repeats. Only the posted
   * main-thread runnables read or change it.
   */
  private HashMap<String, RNAdfurikunReward> mRewardMap = new HashMap<>();
  /**
   * Registered once from the constructor; its only working callback is onHostDestroy.
   */
  private LifecycleEventListener mLifecycleEventListener;

  public RNAdfurikunRewardModule(ReactApplicationContext reactContext) {
    super(reactContext);
    addLifecycleEventListener();
  }

  @ReactMethod
  public void initialize(final String appId, final String sdkVersion) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // An empty app ID, or one already in the map, returns early. In that case sdkVersion is
        // not applied again and the first wrapper stays.
        if (!RNAdfurikunUtils.isNotEmpty(appId) || mRewardMap.containsKey(appId)) {
          return;
        }
        AdfurikunSdk.setPlatformInfo("reactnative", sdkVersion);
        // The activity is read when the runnable runs on the main thread, not when JavaScript made
        // the call.
        RNAdfurikunReward reward = new RNAdfurikunReward(appId, getCurrentActivity());
        // The new wrapper is resumed at once. The host resume and pause callbacks below do
        // nothing, so pausing and resuming later is left to JavaScript.
        reward.resume();
        mRewardMap.put(appId, reward);
      }
    });
  }

  @ReactMethod
  public void load(final String appId) {

    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        RNAdfurikunReward reward = mRewardMap.get(appId);
        if (null != reward) {
          // 0 makes RNAdfurikunReward.load pick plain load instead of a timed load.
          reward.load(0);
        }

      }
    });
  }

  @ReactMethod
  public void loadWithTimeout(final String appId, final int timeout) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        RNAdfurikunReward reward = mRewardMap.get(appId);
        if (null != reward) {
          reward.load(timeout);
        }
      }
    });
  }

  @ReactMethod
  public void isPrepared(final String appId, final Promise promise) {
    // Resolving inside the posted runnable means the answer reflects calls queued before it. For
    // example, initialize followed by isPrepared resolves after the wrapper exists.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        RNAdfurikunReward reward = mRewardMap.get(appId);
        if (null != reward) {
          promise.resolve(reward.isPrepared());
        } else {
          // An unknown or destroyed app ID resolves false rather than rejecting.
          promise.resolve(false);
        }
      }
    });
  }

  @ReactMethod
  public void play(final String appId, final ReadableMap userData) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        RNAdfurikunReward reward = mRewardMap.get(appId);
        if (null != reward) {
          reward.play(userData);
        }

      }
    });
  }

  @ReactMethod
  public void resume(final String appId) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        RNAdfurikunReward reward = mRewardMap.get(appId);
        if (null != reward) {
          reward.resume();
        }
      }
    });
  }

  @ReactMethod
  public void pause(final String appId) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        RNAdfurikunReward reward = mRewardMap.get(appId);
        if (null != reward) {
          reward.pause();
        }
      }
    });
  }

  @ReactMethod
  public void destroy(final String appId) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // The entry is removed before teardown, so main-thread calls queued after it for this ID
        // find nothing.
        RNAdfurikunReward reward = mRewardMap.remove(appId);
        if (null != reward) {
          reward.destroy();
        }
      }
    });
  }

  /**
   * Drops any earlier listener before adding a new one, so at most one listener from this module
   * stays registered with the context.
   */
  private void addLifecycleEventListener() {
    if (null != mLifecycleEventListener) {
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

      @Override
      public void onHostDestroy() {
        // Teardown is posted to the main thread, where the map is otherwise used. After clear,
        // initialize can create a fresh wrapper for the same ID.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            // An exception from any wrapper's destroy is caught here, which ends the loop and
            // skips clear.
            try {
              for (Map.Entry<String, RNAdfurikunReward> entry : mRewardMap.entrySet()) {
                entry.getValue().destroy();
              }
              mRewardMap.clear();
            } catch (Exception e) {}
          }
        });
      }
    };
    getReactApplicationContext().addLifecycleEventListener(mLifecycleEventListener);
  }
}
