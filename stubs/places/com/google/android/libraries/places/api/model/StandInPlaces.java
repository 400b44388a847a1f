// Stand-in for the Google Places SDK (com.google.android.libraries.places): the SDK needs Google's
// server, so this client answers from a small built-in list of places (StandInPlaces), filtered by
// the query for real.
// The built-in list of places (not a Places SDK class).
package com.google.android.libraries.places.api.model;

import android.location.Location;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class StandInPlaces {
    private static final List<Place> PLACES = new ArrayList<>();
    private static final List<String> COUNTRIES = new ArrayList<>();

    static {
        city("london", "London", "UK", "GB", 51.5072, -0.1276);
        city("manchester", "Manchester", "UK", "GB", 53.4808, -2.2426);
        city("paris", "Paris", "France", "FR", 48.8566, 2.3522);
        city("lyon", "Lyon", "France", "FR", 45.7640, 4.8357);
        city("berlin", "Berlin", "Germany", "DE", 52.5200, 13.4050);
        city("madrid", "Madrid", "Spain", "ES", 40.4168, -3.7038);
        city("rome", "Rome", "Metropolitan City of Rome Capital, Italy", "IT", 41.9028, 12.4964);
        city("new-york", "New York", "NY, USA", "US", 40.7128, -74.0060);
        city("los-angeles", "Los Angeles", "CA, USA", "US", 34.0549, -118.2426);
        city("toronto", "Toronto", "ON, Canada", "CA", 43.6532, -79.3832);
        city("mexico-city", "Mexico City", "CDMX, Mexico", "MX", 19.4326, -99.1332);
        city("sao-paulo", "São Paulo", "State of São Paulo, Brazil", "BR", -23.5558, -46.6396);
        city("lagos", "Lagos", "Nigeria", "NG", 6.5244, 3.3792);
        city("dubai", "Dubai", "United Arab Emirates", "AE", 25.2048, 55.2708);
        city("mumbai", "Mumbai", "Maharashtra, India", "IN", 19.0760, 72.8777);
        city("delhi", "New Delhi", "Delhi, India", "IN", 28.6139, 77.2090);
        city("tokyo", "Tokyo", "Japan", "JP", 35.6762, 139.6503);
        city("sydney", "Sydney", "NSW, Australia", "AU", -33.8688, 151.2093);
        place("central-park", "Central Park", "New York, NY, USA", "US", 40.7829, -73.9654);
        place("eiffel-tower", "Eiffel Tower", "Av. Gustave Eiffel, Paris, France", "FR", 48.8584, 2.2945);
        place("hyde-park", "Hyde Park", "London, UK", "GB", 51.5073, -0.1657);
    }

    private StandInPlaces() { }

    private static void city(String key, String name, String rest, String country, double lat, double lng) {
        PLACES.add(new Place("standin-place-" + key, name, name + ", " + rest, new LatLng(lat, lng),
                Arrays.asList(Place.Type.LOCALITY, Place.Type.POLITICAL)));
        COUNTRIES.add(country);
    }

    private static void place(String key, String name, String address, String country, double lat, double lng) {
        PLACES.add(new Place("standin-place-" + key, name, name + ", " + address, new LatLng(lat, lng),
                Arrays.asList(Place.Type.ESTABLISHMENT, Place.Type.POINT_OF_INTEREST)));
        COUNTRIES.add(country);
    }

    @Nullable
    public static Place byId(String id) {
        for (Place place : PLACES) {
            if (place.getId().equals(id)) return place;
        }
        return null;
    }

    /** The fields asked for of one place. */
    public static Place withFields(Place place, List<Place.Field> fields) { return place.only(fields); }

    /**
     * The places whose name or address has a word starting with the query (the whole query may
     * span words), of the type asked for, in the countries asked for, inside the restriction.
     */
    public static List<AutocompletePrediction> predictions(String query, @Nullable TypeFilter typeFilter,
                                                           List<String> countries, @Nullable LocationRestriction restriction,
                                                           @Nullable LatLng origin) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return Collections.emptyList();
        List<AutocompletePrediction> found = new ArrayList<>();
        for (int i = 0; i < PLACES.size(); i++) {
            Place place = PLACES.get(i);
            if (!matches(place.getAddress().toLowerCase(Locale.ROOT), q)) continue;
            boolean city = place.getTypes().contains(Place.Type.LOCALITY);
            // REGIONS is treated like CITIES here, so only the LOCALITY entries get through,
            // whereas the SDK's REGIONS filter also returns areas such as countries and
            // administrative regions; ADDRESS and GEOCODE filter nothing here, though the SDK's
            // ADDRESS filter returns only precise addresses.
            if (typeFilter == TypeFilter.CITIES || typeFilter == TypeFilter.REGIONS) {
                if (!city) continue;
            } else if (typeFilter == TypeFilter.ESTABLISHMENT) {
                if (city) continue;
            }
            if (countries != null && !countries.isEmpty() && !countries.contains(COUNTRIES.get(i))) continue;
            if (restriction instanceof RectangularBounds && !((RectangularBounds) restriction).contains(place.getLatLng())) continue;
            String name = place.getName();
            String rest = place.getAddress().length() > name.length() + 2 ? place.getAddress().substring(name.length() + 2) : "";
            Integer distance = null;
            if (origin != null) {
                float[] result = new float[1];
                Location.distanceBetween(origin.latitude, origin.longitude, place.getLatLng().latitude,
                        place.getLatLng().longitude, result);
                distance = Math.round(result[0]);
            }
            // Predictions keep the order of the built-in list, with no relevance ranking and no
            // location bias, unlike the SDK, which returns its predictions ranked by relevance.
            found.add(new AutocompletePrediction(place.getId(), name, rest, query.trim(), place.getTypes(), distance));
        }
        return found;
    }

    private static boolean matches(String text, String query) {
        if (text.startsWith(query)) return true;
        for (int at = 0; at < text.length(); at++) {
            char before = at == 0 ? ' ' : text.charAt(at - 1);
            if (!Character.isLetterOrDigit(before) && text.startsWith(query, at)) return true;
        }
        return false;
    }
}
