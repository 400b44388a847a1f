// Stand-in for the Google Places SDK (com.google.android.libraries.places): the SDK needs Google's
// server, so this client answers from a small built-in list of places (StandInPlaces), filtered by
// the query for real.
package com.google.android.libraries.places.api.model;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class Place {

    public enum Field { ID, NAME, ADDRESS, LAT_LNG, TYPES, ADDRESS_COMPONENTS, VIEWPORT, PHONE_NUMBER, WEBSITE_URI, UTC_OFFSET }

    public enum Type { LOCALITY, POLITICAL, COUNTRY, ESTABLISHMENT, POINT_OF_INTEREST, STREET_ADDRESS }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final List<Type> types;

    Place(String id, String name, String address, LatLng latLng, List<Type> types) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.types = types;
    }

    /** A copy holding only the requested fields, as the SDK answers. */
    Place only(List<Field> fields) {
        return new Place(
                fields.contains(Field.ID) ? id : null,
                fields.contains(Field.NAME) ? name : null,
                fields.contains(Field.ADDRESS) ? address : null,
                fields.contains(Field.LAT_LNG) ? latLng : null,
                fields.contains(Field.TYPES) ? types : Collections.emptyList());
    }

    @Nullable
    public String getId() { return id; }

    @Nullable
    public String getName() { return name; }

    @Nullable
    public String getAddress() { return address; }

    @Nullable
    public LatLng getLatLng() { return latLng; }

    @Nullable
    public List<Type> getTypes() { return types; }

    @Override
    public String toString() { return "Place{id=" + id + ", name=" + name + ", address=" + address + ", latLng=" + latLng + "}"; }
}
