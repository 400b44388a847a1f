// Stand-in for the Google Places SDK (com.google.android.libraries.places): the SDK needs Google's
// server, so this client answers from a small built-in list of places (StandInPlaces), filtered by
// the query for real.
package com.google.android.libraries.places.api.net;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.LocationBias;
import com.google.android.libraries.places.api.model.LocationRestriction;
import com.google.android.libraries.places.api.model.TypeFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final AutocompleteSessionToken sessionToken;
    private final TypeFilter typeFilter;
    private final List<String> typesFilter;
    private final List<String> countries;
    private final LocationBias locationBias;
    private final LocationRestriction locationRestriction;
    private final LatLng origin;

    private FindAutocompletePredictionsRequest(Builder builder) {
        this.query = builder.query;
        this.sessionToken = builder.sessionToken;
        this.typeFilter = builder.typeFilter;
        this.typesFilter = builder.typesFilter;
        this.countries = builder.countries;
        this.locationBias = builder.locationBias;
        this.locationRestriction = builder.locationRestriction;
        this.origin = builder.origin;
    }

    public static FindAutocompletePredictionsRequest newInstance(String query) { return builder().setQuery(query).build(); }

    public static Builder builder() { return new Builder(); }

    @Nullable
    public String getQuery() { return query; }

    @Nullable
    public AutocompleteSessionToken getSessionToken() { return sessionToken; }

    @Nullable
    public TypeFilter getTypeFilter() { return typeFilter; }

    public List<String> getTypesFilter() { return typesFilter; }

    public List<String> getCountries() { return countries; }

    @Nullable
    public LocationBias getLocationBias() { return locationBias; }

    @Nullable
    public LocationRestriction getLocationRestriction() { return locationRestriction; }

    @Nullable
    public LatLng getOrigin() { return origin; }

    public static final class Builder {
        private String query;
        private AutocompleteSessionToken sessionToken;
        private TypeFilter typeFilter;
        private List<String> typesFilter = Collections.emptyList();
        private List<String> countries = Collections.emptyList();
        private LocationBias locationBias;
        private LocationRestriction locationRestriction;
        private LatLng origin;

        public Builder setQuery(@Nullable String query) {
            this.query = query;
            return this;
        }

        /**
         * The client from Places.createClient ignores the session token, unlike Google's service,
         * which links it to a later fetchPlace call that carries the same token.
         */
        public Builder setSessionToken(@Nullable AutocompleteSessionToken sessionToken) {
            this.sessionToken = sessionToken;
            return this;
        }

        public Builder setTypeFilter(@Nullable TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        /**
         * This filter is never read by the client from Places.createClient, so it narrows nothing
         * here, unlike the Places service; only setTypeFilter reaches the place matching.
         */
        public Builder setTypesFilter(List<String> typesFilter) {
            this.typesFilter = new ArrayList<>(typesFilter);
            return this;
        }

        public Builder setCountry(@Nullable String country) {
            this.countries = country == null ? Collections.emptyList() : Collections.singletonList(country);
            return this;
        }

        public Builder setCountries(List<String> countries) {
            this.countries = new ArrayList<>(countries);
            return this;
        }

        public Builder setCountries(String... countries) {
            this.countries = java.util.Arrays.asList(countries);
            return this;
        }

        /**
         * The bias is kept but not used when places are matched, whereas the Places service ranks
         * results inside the given area higher.
         */
        public Builder setLocationBias(@Nullable LocationBias locationBias) {
            this.locationBias = locationBias;
            return this;
        }

        public Builder setLocationRestriction(@Nullable LocationRestriction locationRestriction) {
            this.locationRestriction = locationRestriction;
            return this;
        }

        public Builder setOrigin(@Nullable LatLng origin) {
            this.origin = origin;
            return this;
        }

        public FindAutocompletePredictionsRequest build() { return new FindAutocompletePredictionsRequest(this); }
    }
}
