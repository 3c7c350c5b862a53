/*
 * Stand-in for the ad SDK (see AdfurikunSdk).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class InterData extends MovieData {
    InterData(String adnetworkKey) {
        super(adnetworkKey);
    }
}
