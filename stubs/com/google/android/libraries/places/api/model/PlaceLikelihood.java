/*
 * Stand-in for the Places client library (see com.google.android.libraries.places.api.Places).
 */
package com.google.android.libraries.places.api.model;

public final class PlaceLikelihood {
    private final Place mPlace;

    /**
     * Holds no likelihood value, unlike the library's PlaceLikelihood, whose getLikelihood gives
     * one for the place.
     */
    public PlaceLikelihood(Place place) {
        mPlace = place;
    }

    public Place getPlace() {
        return mPlace;
    }
}
