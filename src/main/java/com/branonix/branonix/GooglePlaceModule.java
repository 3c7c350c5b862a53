/*
 * Exposes two React Native methods that look up a place with the Google Places SDK and return its
 * address to JavaScript through a callback of (error, result). getReverseGeocode starts from the
 * device's current place, and getSearchPlace starts from autocomplete predictions for a text. Each
 * takes the first place ID it gets, fetches that place's address components, coordinates and
 * formatted address, and builds the same result map. Both methods share the one PlacesClient built
 * in the constructor. The callback gets (null, null) when there is nothing to return, (message,
 * null) on the failures it handles, and (null, map) on success.
 */
package com.branonix.branonix;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class GooglePlaceModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext context;
    /**
     * Shared by both lookup methods and created once, after Places.initialize has run.
     */
    private PlacesClient placesClient;
    private static final String TAG = "GooglePlace";
    /**
     * Request code handed to requestPermissions, so that a permission result can be matched to
     * this request.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    public GooglePlaceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        // Places must be initialized before createClient on the next line can build a client.
        Places.initialize(reactContext, "YOUR_GOOGLE_PLACES_API_KEY");
        placesClient = Places.createClient(context);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name in NativeModules.
        return "GooglePlace";
    }

    @ReactMethod
    public void getReverseGeocode(final Callback callback) {
        // Use fields to define the data types to return.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID);
        // Use the builder to create a FindCurrentPlaceRequest.
        FindCurrentPlaceRequest request =
                FindCurrentPlaceRequest.builder(placeFields).build();
        // findCurrentPlace needs ACCESS_FINE_LOCATION, so without it the method asks for the
        // permission and answers (null, null) at once. The caller has to call again after the
        // permission is granted.
        if(!checkLocationPermission()) {
            getLocationPermission();
            callback.invoke(null, null);
        } else {
            // The current-place request asks only for the place ID. The address fields come from a
            // second call, fetchPlace, keyed by that ID.
            Task<FindCurrentPlaceResponse> placeResponse = placesClient.findCurrentPlace(request);
            // Call findCurrentPlace and handle the response (first check that the user has granted permission).
            placeResponse.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    FindCurrentPlaceResponse response = task.getResult();
                    List<PlaceLikelihood> placeLikelihoods = response.getPlaceLikelihoods();
                    for (PlaceLikelihood placeLikelihood : response.getPlaceLikelihoods()) {
                        Log.i(TAG, String.format("getReverseGeocode placeID: %s", placeLikelihood.getPlace().getId()));
                    }
                    // With no candidate places, both callback arguments are null, the same as when
                    // the permission is missing.
                    if (placeLikelihoods.size() == 0) {
                        callback.invoke(null, null);
                    } else {
                        // Define a Place ID.
                        String placeId = placeLikelihoods.get(0).getPlace().getId();

                        // Specify the fields to return.
                        List<Place.Field> fetchPlaceFields = Arrays.asList(Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG, Place.Field.ADDRESS);

                        // Construct a request object, passing the place ID and fields array.
                        FetchPlaceRequest fetchRequest = FetchPlaceRequest.builder(placeId, fetchPlaceFields).build();

                        // Add a listener to handle the response.
                        placesClient.fetchPlace(fetchRequest).addOnSuccessListener((fetchPlaceResponse) -> {
                            // Each address component becomes {long_name, short_name, types}, where
                            // long_name comes from getName and types keeps the SDK's order.
                            WritableArray addressComponentsArray = Arguments.createArray();
                            List<AddressComponent> addressComponents = fetchPlaceResponse.getPlace().getAddressComponents().asList();
                            for (AddressComponent component : addressComponents) {
                                Log.i(TAG, String.format("getReverseGeocode shortName: %s", component.getShortName()));
                                Log.i(TAG, String.format("getReverseGeocode name: %s", component.getName()));
                                WritableArray typesArray = Arguments.createArray();
                                for (String type : component.getTypes()) {
                                    Log.i(TAG, String.format("getReverseGeocode type: %s", type));
                                    typesArray.pushString(type);
                                }
                                WritableMap addressComponentsMap = Arguments.createMap();
                                addressComponentsMap.putString("long_name", component.getName());
                                addressComponentsMap.putString("short_name", component.getShortName());
                                addressComponentsMap.putArray("types", typesArray);
                                addressComponentsArray.pushMap(addressComponentsMap);
                            }

                            LatLng latLng = fetchPlaceResponse.getPlace().getLatLng();
                            WritableMap latLngMap = Arguments.createMap();
                            // BigDecimal.valueOf(...).toPlainString() avoids scientific notation:
                            // a latitude of 0.0001 prints as "0.00010" rather than "1.0E-4", while
                            // 35.6812 stays "35.6812".
                            latLngMap.putString("lat", BigDecimal.valueOf(latLng.latitude).toPlainString());
                            latLngMap.putString("lng", BigDecimal.valueOf(latLng.longitude).toPlainString());
                            Log.i(TAG, String.format("getReverseGeocode latLngMap"));

                            // The map sent to JS holds address_components (an array), coordinate
                            // (lat and lng as strings) and formatted_address.
                            WritableMap hashMap = Arguments.createMap();
                            hashMap.putArray("address_components", addressComponentsArray);
                            hashMap.putMap("coordinate", latLngMap);
                            hashMap.putString("formatted_address", fetchPlaceResponse.getPlace().getAddress());
                            Log.i(TAG, String.format("getReverseGeocode hashmap"));
                            callback.invoke(null, hashMap);
                        }).addOnFailureListener((exception) -> {
                            if (exception instanceof ApiException) {
                                Log.e(TAG, "getReverseGeocode An error occurred: " + exception.getMessage());
                                callback.invoke(exception.getMessage(), null);
                            }
                        });
                    }
                } else {
                    // A failed current-place task passes its message as the first callback
                    // argument. The status code is logged only when the exception is an
                    // ApiException.
                    Exception exception = task.getException();
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        Log.e(TAG, "getReverseGeocode An api error code: " + apiException.getStatusCode());
                    }
                    Log.e(TAG, "getReverseGeocode An error occurred: " + exception.getMessage());
                    callback.invoke(exception.getMessage(), null);
                }
            });
        }
    }
    
    @ReactMethod
    public void getSearchPlace(String searchText, final Callback callback) {
        // Create a new session token.
        AutocompleteSessionToken sessionToken = AutocompleteSessionToken.newInstance();

        // An empty text skips the network call and answers (null, null). searchText must not be
        // null, because isEmpty is called on it.
        if (searchText.isEmpty()) {
            callback.invoke(null, null);
        } else {
            // Create a request with the search query and the session token.
            FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                    .setTypeFilter(TypeFilter.ESTABLISHMENT)
                    .setSessionToken(sessionToken)
                    .setQuery(searchText)
                    .build();

            // Send the request and handle the response.
            placesClient.findAutocompletePredictions(request).addOnCompleteListener(task -> {
                // The type filter limits predictions to establishments. Only the first
                // prediction's place ID is fetched, so the result describes one place even when
                // several match.
                if (task.isSuccessful()) {
                    FindAutocompletePredictionsResponse response = task.getResult();
                    for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                        Log.i(TAG, String.format("getReverseGeocode placeID: %s", prediction.getPlaceId()));
                    }
                    List<AutocompletePrediction> predictions = response.getAutocompletePredictions();
                    if (predictions.size() == 0) {
                        callback.invoke(null, null);
                    } else {
                        String placeId = predictions.get(0).getPlaceId();

                        // Specify the fields to return.
                        List<Place.Field> fetchPlaceFields = Arrays.asList(Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG, Place.Field.ADDRESS);

                        // Construct a request object, passing the place ID and fields array.
                        FetchPlaceRequest fetchRequest = FetchPlaceRequest.builder(placeId, fetchPlaceFields).build();

                        // Add a listener to handle the response.
                        placesClient.fetchPlace(fetchRequest).addOnSuccessListener((fetchPlaceResponse) -> {
                            // Builds the same result shape as getReverseGeocode, so JS can handle
                            // results from both methods the same way.
                            WritableArray addressComponentsArray = Arguments.createArray();
                            List<AddressComponent> addressComponents = fetchPlaceResponse.getPlace().getAddressComponents().asList();
                            for (AddressComponent component : addressComponents) {
                                Log.i(TAG, String.format("getReverseGeocode shortName: %s", component.getShortName()));
                                Log.i(TAG, String.format("getReverseGeocode name: %s", component.getName()));
                                WritableArray typesArray = Arguments.createArray();
                                for (String type : component.getTypes()) {
                                    Log.i(TAG, String.format("getReverseGeocode type: %s", type));
                                    typesArray.pushString(type);
                                }
                                WritableMap addressComponentsMap = Arguments.createMap();
                                addressComponentsMap.putString("long_name", component.getName());
                                addressComponentsMap.putString("short_name", component.getShortName());
                                addressComponentsMap.putArray("types", typesArray);
                                addressComponentsArray.pushMap(addressComponentsMap);
                            }

                            LatLng latLng = fetchPlaceResponse.getPlace().getLatLng();
                            WritableMap latLngMap = Arguments.createMap();
                            latLngMap.putString("lat", BigDecimal.valueOf(latLng.latitude).toPlainString());
                            latLngMap.putString("lng", BigDecimal.valueOf(latLng.longitude).toPlainString());
                            Log.i(TAG, String.format("getReverseGeocode latLngMap"));

                            WritableMap hashMap = Arguments.createMap();
                            hashMap.putArray("address_components", addressComponentsArray);
                            hashMap.putMap("coordinate", latLngMap);
                            hashMap.putString("formatted_address", fetchPlaceResponse.getPlace().getAddress());
                            Log.i(TAG, String.format("getReverseGeocode hashmap"));
                            callback.invoke(null, hashMap);
                        }).addOnFailureListener((exception) -> {
                            if (exception instanceof ApiException) {
                                Log.e(TAG, "getReverseGeocode An error occurred: " + exception.getMessage());
                                callback.invoke(exception.getMessage(), null);
                            }
                        });
                    }
                } else {
                    // A failed prediction task is reported the same way as in getReverseGeocode:
                    // its message first, with the status code logged for an ApiException.
                    Exception exception = task.getException();
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        Log.e(TAG, "getReverseGeocode An api error code: " + apiException.getStatusCode());
                    }
                    Log.e(TAG, "getReverseGeocode An error occurred: " + exception.getMessage());
                    callback.invoke(exception.getMessage(), null);
                }
            });
        }
    }

    /**
     * True only when fine location is granted to the app. Coarse location alone returns false.
     */
    private Boolean checkLocationPermission() {
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Shows the system permission dialog for the current activity. The answer is not awaited here,
     * so the calling method has already invoked its callback.
     */
    private void getLocationPermission() {
        ActivityCompat.requestPermissions(context.getCurrentActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
    }
}
