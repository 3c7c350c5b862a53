/*
 * Stand-in for the Places client library (see com.google.android.libraries.places.api.Places).
 */
package com.google.android.libraries.places.api.model;

import java.util.List;

public final class AddressComponents {
    private final List<AddressComponent> mComponents;

    /**
     * The library offers AddressComponents.newInstance instead of this constructor.
     */
    public AddressComponents(List<AddressComponent> components) {
        mComponents = components;
    }

    public List<AddressComponent> asList() {
        return mComponents;
    }
}
