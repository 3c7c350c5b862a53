/*
 * Holds the string keys shared by the Java bridge and JavaScript: map keys for event payloads, the
 * names modules and views register under, the event names they emit, and the command names the
 * banner view accepts.
 */
package com.evbenor;

class Constants {
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_AD_NETWORK_KEY = "adNetworkKey";

    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";

    public static final String KEY_ERROR = "error";
    public static final String KEY_ERROR_CODE = "errorCode";

    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";

    /**
     * Each module's or view manager's getName returns one of these names, so JavaScript must look
     * them up by exactly this string.
     */
    public static final String SDK_MODULE_NAME = "AdfurikunSdk";
    public static final String NATIVE_AD_MODULE_NAME = "AdfurikunNative";
    /**
     * The banner view manager also uses each event name as its own registrationName, so the
     * JavaScript handler prop is spelled the same way.
     */
    public static final String ON_IN_FEED_LOAD_FINISH = "onAdLoadFinish";
    public static final String ON_IN_FEED_LOAD_ERROR = "onAdLoadError";
    public static final String ON_ADF_MEDIA_VIEW_PLAY_START = "onADFMediaViewPlayStart";
    public static final String ON_ADF_MEDIA_VIEW_PLAY_FINISH = "onADFMediaViewPlayFinish";
    public static final String ON_ADF_MEDIA_VIEW_PLAY_FAIL = "onADFMediaViewPlayFail";
    public static final String ON_ADF_MEDIA_VIEW_CLICK = "onADFMediaViewClick";

    public static final String ON_PREPARE_SUCCESS = "onPrepareSuccess";
    public static final String ON_PREPARE_FAILURE = "onPrepareFailure";
    public static final String ON_START_PLAYING = "onStartPlaying";
    public static final String ON_FAILED_PLAYING = "onFailedPlaying";
    public static final String ON_FINISHED_PLAYING = "onFinishedPlaying";
    public static final String ON_AD_CLOSE = "onAdClose";


    public static final String REWARD_MODULE_NAME = "AdfurikunReward";
    public static final String REWARD_CALLBACK_EVENT = "AdfurikunRewardEvent";

    public static final String INTERSTITIAL_MODULE_NAME = "AdfurikunInterstitial";
    public static final String INTERSTITIAL_CALLBACK_EVENT = "AdfurikunInterstitialEvent";

    public static final String BANNER_MODULE_NAME = "AdfurikunBanner";
  public static final String RECTANGLE_MODULE_NAME = "AdfurikunRectangle";

    public static final String KEY_TYPE = "type";

    /**
     * RNAdfurikunBannerViewManager.getCommandsMap lists these values as literal strings, so
     * changing one here without changing that map leaves the command unmatched in receiveCommand.
     */
    public static final String CALL_NATIVE_LOAD = "callNativeLoadAd";
    public static final String CALL_NATIVE_LOAD_WITH_TIMEOUT = "callNativeLoadAdWithTimeout";
    public static final String CALL_NATIVE_PLAY = "callNativePlayAd";
    public static final String CALL_NATIVE_DESTROY = "callNativeDestroy";
}
