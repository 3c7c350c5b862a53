/*
 * Stand-in for the Places client library (see com.google.android.libraries.places.api.Places):
 * a place with only the fields that its request named; the others are null.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    public enum Field { ID, ADDRESS, ADDRESS_COMPONENTS, LAT_LNG }

    private final String mId;
    private final String mAddress;
    private final AddressComponents mAddressComponents;
    private final LatLng mLatLng;

    /**
     * A public constructor here, whereas the library's Place is abstract and is made with
     * Place.builder().
     */
    public Place(String id, String address, AddressComponents addressComponents, LatLng latLng) {
        mId = id;
        mAddress = address;
        mAddressComponents = addressComponents;
        mLatLng = latLng;
    }

    public String getId() {
        return mId;
    }

    public String getAddress() {
        return mAddress;
    }

    public AddressComponents getAddressComponents() {
        return mAddressComponents;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}
