/*
 * Stand-in for the ad SDK (no registry serves it): keeps what the app tells it, and answers ads
 * itself. Not the real SDK.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdfurikunSdk {
    /** The ad network key that every stand-in ad carries. */
    public static final String STAND_IN_AD_NETWORK_KEY = "stand-in";

    public enum Region { DEVICE, JAPAN, FOREIGN }

    private static Context sContext;
    private static boolean sSoundState = true;
    private static boolean sTestMode;
    private static Boolean sHasUserConsent;
    private static Region sRegion = Region.DEVICE;
    private static String sPlatformInfo;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setAdfurikunMovieSoundState(boolean state) {
        sSoundState = state;
    }

    public static void setAdNetworkTestMode(boolean state) {
        sTestMode = state;
    }

    public static void setHasUserConsent(boolean hasUserConsent) {
        sHasUserConsent = hasUserConsent;
    }

    public static void setRegion(Region region) {
        sRegion = region;
    }

    public static void setPlatformInfo(String platform, String version) {
        sPlatformInfo = platform + " " + version;
    }

    public static boolean getSoundState() {
        return sSoundState;
    }

    public static boolean isTestMode() {
        return sTestMode;
    }

    public static Boolean hasUserConsent() {
        return sHasUserConsent;
    }

    public static Region getRegion() {
        return sRegion;
    }

    public static String getPlatformInfo() {
        return sPlatformInfo;
    }

    static Context context(Context given) {
        return given != null ? given : sContext;
    }

    /** Ads answer later, on the main looper, as a network answer would come. */
    static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static boolean isOnline(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
