// Stand-in for the Google Places SDK (com.google.android.libraries.places): the SDK needs Google's
// server, so this client answers from a small built-in list of places (StandInPlaces), filtered by
// the query for real.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
