/*
 * Stand-in for the Places client library and its server (see
 * com.google.android.libraries.places.api.Places). The server answers each request from a place
 * table: the JSON file that the system property "places.table" names, else places.json of the
 * stand-ins. Each row has id, name, address, lat, lng, types and address_components (long_name,
 * short_name, types). Answers are Play services Tasks, failed with an ApiException where the
 * server fails.
 */
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public final class PlacesClient {
    private final Context mContext;

    /**
     * A plain class built from a Context here, whereas the library's PlacesClient is an interface
     * that Places.createClient returns.
     */
    public PlacesClient(Context context) {
        mContext = context;
    }

    /** The table's places, nearest to the device's last known location first. */
    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        return answer(() -> {
            Location here = lastKnownLocation();
            if (here == null) {
                throw new ApiException(new Status(CommonStatusCodes.ERROR, "No known location of the device"));
            }
            List<JSONObject> rows = table();
            // Every table row comes back, sorted by distance alone and with no likelihood value,
            // whereas the library returns only the places it rates as likely for the device, each
            // with a likelihood.
            rows.sort(Comparator.comparingDouble(row -> {
                float[] meters = new float[1];
                Location.distanceBetween(here.getLatitude(), here.getLongitude(),
                        row.optDouble("lat"), row.optDouble("lng"), meters);
                return meters[0];
            }));
            List<PlaceLikelihood> likelihoods = new ArrayList<>();
            for (JSONObject row : rows) {
                likelihoods.add(new PlaceLikelihood(place(row, request.getPlaceFields())));
            }
            return new FindCurrentPlaceResponse(likelihoods);
        });
    }

    /** The places whose name holds the query, ignoring case, and that pass the type filter. */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
            FindAutocompletePredictionsRequest request) {
        return answer(() -> {
            String query = request.getQuery().toLowerCase();
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (JSONObject row : table()) {
                if (row.getString("name").toLowerCase().contains(query) && (request.getTypeFilter() == null
                        || strings(row.optJSONArray("types")).contains(request.getTypeFilter().getType()))) {
                    predictions.add(new AutocompletePrediction(row.getString("id")));
                }
            }
            return new FindAutocompletePredictionsResponse(predictions);
        });
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        return answer(() -> {
            for (JSONObject row : table()) {
                if (row.getString("id").equals(request.getPlaceId())) {
                    return new FetchPlaceResponse(place(row, request.getPlaceFields()));
                }
            }
            throw new ApiException(new Status(CommonStatusCodes.ERROR, "NOT_FOUND: no place " + request.getPlaceId()));
        });
    }

    /** The server's answer as a finished Task; a table it cannot read fails it as an internal error. */
    private static <T> Task<T> answer(Callable<T> server) {
        // The server work runs on the calling thread before a finished Task is returned, whereas
        // the library's calls return at once and complete the Task later, when the server answers.
        try {
            return Tasks.forResult(server.call());
        } catch (ApiException e) {
            return Tasks.forException(e);
        } catch (Exception e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR,
                    "Place table unreadable: " + e.getMessage())));
        }
    }

    private static List<JSONObject> table() throws Exception {
        String file = System.getProperty("places.table");
        try (InputStream in = file != null
                ? new FileInputStream(file) : PlacesClient.class.getResourceAsStream("/places.json")) {
            JSONArray rows = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<JSONObject> table = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                table.add(rows.getJSONObject(i));
            }
            return table;
        }
    }

    /** The newest fix of the enabled location providers, or null. */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    private static Place place(JSONObject row, List<Place.Field> fields) throws Exception {
        List<AddressComponent> components = new ArrayList<>();
        JSONArray rows = row.getJSONArray("address_components");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject component = rows.getJSONObject(i);
            components.add(new AddressComponent(component.getString("long_name"),
                    component.getString("short_name"), strings(component.optJSONArray("types"))));
        }
        return new Place(
                fields.contains(Place.Field.ID) ? row.getString("id") : null,
                fields.contains(Place.Field.ADDRESS) ? row.getString("address") : null,
                fields.contains(Place.Field.ADDRESS_COMPONENTS) ? new AddressComponents(components) : null,
                fields.contains(Place.Field.LAT_LNG) ? new LatLng(row.getDouble("lat"), row.getDouble("lng")) : null);
    }

    private static List<String> strings(JSONArray array) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            strings.add(array.optString(i));
        }
        return strings;
    }
}
