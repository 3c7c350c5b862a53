/*
 * Stand-in for the ad SDK's error (see AdfurikunSdk): a code only.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunMovieError {
    static final int NO_NETWORK = 1;
    static final int NOT_LOADED = 2;

    private final int mErrorCode;

    AdfurikunMovieError(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
