/*
 * Stand-in for the ad SDK (see AdfurikunSdk).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieRewardData extends MovieData {
    MovieRewardData(String adnetworkKey) {
        super(adnetworkKey);
    }
}
