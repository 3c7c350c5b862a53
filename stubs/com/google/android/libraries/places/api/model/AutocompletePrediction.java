/*
 * Stand-in for the Places client library (see com.google.android.libraries.places.api.Places).
 */
package com.google.android.libraries.places.api.model;

public final class AutocompletePrediction {
    private final String mPlaceId;

    /**
     * Built directly here, whereas the library's AutocompletePrediction is abstract and is made
     * with AutocompletePrediction.builder(placeId).
     */
    public AutocompletePrediction(String placeId) {
        mPlaceId = placeId;
    }

    public String getPlaceId() {
        return mPlaceId;
    }
}
