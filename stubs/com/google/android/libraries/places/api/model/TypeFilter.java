/*
 * Stand-in for the Places client library (see com.google.android.libraries.places.api.Places).
 */
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ESTABLISHMENT("establishment");

    private final String mType;

    TypeFilter(String type) {
        mType = type;
    }

    /** The place type that a place must have to pass this filter. */
    public String getType() {
        return mType;
    }
}
