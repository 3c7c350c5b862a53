/*
 * Stand-in for the Places client library (see com.google.android.libraries.places.api.Places).
 */
package com.google.android.libraries.places.api.model;

import java.util.List;

public final class AddressComponent {
    private final String mName;
    private final String mShortName;
    private final List<String> mTypes;

    /**
     * The library builds these with AddressComponent.builder, not a public constructor.
     */
    public AddressComponent(String name, String shortName, List<String> types) {
        mName = name;
        mShortName = shortName;
        mTypes = types;
    }

    public String getName() {
        return mName;
    }

    public String getShortName() {
        return mShortName;
    }

    public List<String> getTypes() {
        return mTypes;
    }
}
