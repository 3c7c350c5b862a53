/*
 * Drives GooglePlaceModule through the Bridge rule with a callback that records each answer's
 * arguments. It checks reverse geocoding from a simulated GPS fix and text search against the
 * place table that the Places stub serves. Answers that pass through Places tasks arrive only
 * after the main looper idles, while the no-permission and empty-text cases answer synchronously.
 * Both kinds of lookup must resolve to the same Tokyo Tower entry, which is checked field by
 * field.
 */
package com.branonix.branonix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePlaceModuleTest {
    @Rule
    public final Bridge bridge = new Bridge();
    /**
     * A Callback's invoke(Object...) passes its arguments as one array, so answers::add stores one
     * array per answer.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private GooglePlaceModule places;

    @Before
    public void setUp() {
        // The instance the bridge built from the host's packages; null if no package provides a
        // module named GooglePlace.
        places = bridge.module("GooglePlace");
    }

    private void grantLocationAt(double latitude, double longitude) {
        // Grants the permission to the application and sets the GPS provider's last known location
        // through Robolectric's location shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
    }

    /** The one answer JS gets, once the Places tasks have called back on the main looper. */
    private Object[] answer() {
        // Idling first lets the task listeners run; exactly one answer is required, so a callback
        // that fires twice fails the test.
        Bridge.idle();
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    /**
     * Expects a null error and the place as the second argument; coordinates come back as strings,
     * and the country is the fifth of six address components.
     */
    private static void assertTokyoTower(Object[] answer) {
        assertNull(answer[0]);
        ReadableMap place = (ReadableMap) answer[1];
        assertEquals("4 Chome-2-8 Shibakoen, Minato City, Tokyo 105-0011, Japan", place.getString("formatted_address"));
        assertEquals("35.658581", place.getMap("coordinate").getString("lat"));
        assertEquals("139.745433", place.getMap("coordinate").getString("lng"));
        ReadableArray components = place.getArray("address_components");
        assertEquals(6, components.size());
        ReadableMap country = components.getMap(4);
        assertEquals("Japan", country.getString("long_name"));
        assertEquals("JP", country.getString("short_name"));
        assertArrayEquals(new Object[] {"country", "political"}, country.getArray("types").toArrayList().toArray());
    }

    @Test
    public void reverseGeocodeAnswersTheNearestPlace() {
        // This point lies about 13 m north and 39 m west of the expected coordinate 35.658581,
        // 139.745433, so the nearest-place pick must land on it.
        grantLocationAt(35.6587, 139.7450);

        places.getReverseGeocode(answers::add);

        assertTokyoTower(answer());
    }

    @Test
    public void reverseGeocodeWithoutPermissionAsksForItAndAnswersNothing() {
        places.getReverseGeocode(answers::add);

        // No idle here, because the empty answer comes synchronously; the permission request goes
        // to the bridge's current activity.
        assertArrayEquals(new Object[] {null, null}, answers.get(0));
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(bridge.activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void reverseGeocodeWithoutAKnownLocationAnswersTheError() {
        // The permission is granted but no location is simulated, so there is no last known fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        places.getReverseGeocode(answers::add);

        Object[] answer = answer();
        // The error is a message string in the first argument, and only part of it is matched.
        assertTrue(((String) answer[0]).contains("No known location"));
        assertNull(answer[1]);
    }

    @Test
    public void searchPlaceAnswersTheTopMatchingEstablishment() {
        // No permission or location is set up, so 'tower' must find the entry by text alone.
        places.getSearchPlace("tower", answers::add);

        assertTokyoTower(answer());
    }

    @Test
    public void searchPlaceAnswersNothingForEmptyTextOrNoEstablishment() {
        // Empty text answers synchronously, without idle; remove(0) clears the list so answer()
        // can demand exactly one answer later.
        places.getSearchPlace("", answers::add);
        assertArrayEquals(new Object[] {null, null}, answers.remove(0));

        // Minato City is in the table, but it is no establishment.
        places.getSearchPlace("Minato", answers::add);
        // Only an establishment yields a place, so this match still answers two nulls.
        assertArrayEquals(new Object[] {null, null}, answer());
    }

    @Test
    public void searchPlaceAnswersAFailedLookupsMessage() {
        // places.table names the table file, and a missing file must make the lookup answer an
        // error; clearing the property in finally keeps it from reaching later tests in the same
        // JVM.
        System.setProperty("places.table", "/nonexistent/places.json");
        try {
            places.getSearchPlace("tower", answers::add);

            Object[] answer = answer();
            assertTrue(((String) answer[0]).contains("Place table unreadable"));
            assertNull(answer[1]);
        } finally {
            System.clearProperty("places.table");
        }
    }
}
