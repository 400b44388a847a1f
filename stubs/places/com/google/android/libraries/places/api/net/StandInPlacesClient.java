// Stand-in for the Google Places SDK (com.google.android.libraries.places): the SDK needs Google's
// server, so this client answers from a small built-in list of places (StandInPlaces), filtered by
// the query for real.
// The client behind Places.createClient() (not a Places SDK class).
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.LocationRestriction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.StandInPlaces;

final class StandInPlacesClient implements PlacesClient {

    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        LocationRestriction restriction = request.getLocationRestriction();
        return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(StandInPlaces.predictions(
                request.getQuery(), request.getTypeFilter(), request.getCountries(), restriction, request.getOrigin())));
    }

    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        Place place = StandInPlaces.byId(request.getPlaceId());
        if (place == null) {
            return Tasks.forException(new ApiException(new Status(PlacesStatusCodes.NOT_FOUND,
                    "NOT_FOUND: The provided Place ID is no longer valid.")));
        }
        return Tasks.forResult(FetchPlaceResponse.newInstance(StandInPlaces.withFields(place, request.getPlaceFields())));
    }
}
