/*
 * Stand-in for the ad SDK (see AdfurikunSdk): the info a view ad's load brings.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdInfo {
    public String getAdNetworkKey() {
        return AdfurikunSdk.STAND_IN_AD_NETWORK_KEY;
    }

    public String getTitle() {
        return "Stand-in ad";
    }

    public String getDescription() {
        return "An ad of the ad SDK stand-in";
    }
}
