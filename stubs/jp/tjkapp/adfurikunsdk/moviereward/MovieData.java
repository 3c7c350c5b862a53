/*
 * Stand-in for the ad SDK (see AdfurikunSdk): what a movie ad's play callbacks carry.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieData {
    private final String mAdnetworkKey;

    MovieData(String adnetworkKey) {
        mAdnetworkKey = adnetworkKey;
    }

    public String getAdnetworkKey() {
        return mAdnetworkKey;
    }
}
