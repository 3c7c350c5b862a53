/*
 * Stand-in for the Places client library (its served versions lack the API that GooglePlaceModule
 * calls, and its server can't be reached): clients answer from a place table (see PlacesClient).
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private Places() {
    }

    /** The stand-in needs no key: its server is the local place table. */
    public static void initialize(Context context, String apiKey) {
    }

    /**
     * Unlike the library, which throws before initialize, this always gives a client.
     */
    public static PlacesClient createClient(Context context) {
        return new PlacesClient(context);
    }
}
