// Stand-in for the Google Places SDK (com.google.android.libraries.places): the SDK needs Google's
// server, so this client answers from a small built-in list of places (StandInPlaces), filtered by
// the query for real.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {
    private final String token;

    private AutocompleteSessionToken(String token) { this.token = token; }

    public static AutocompleteSessionToken newInstance() { return new AutocompleteSessionToken(UUID.randomUUID().toString()); }

    @Override
    public String toString() { return token; }
}
