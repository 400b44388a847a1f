/*
 * Turns a task result into search suggestions. The result is cast to a Places autocomplete
 * response, and each entry becomes one Prediction, kept in response order. The whole list goes to
 * the callback in a single call, so an empty response still delivers an empty list.
 */
package com.app.pukka.utils

import com.app.pukka.repository.models.Prediction
import com.app.pukka.repository.models.StructuredFormatting
import com.app.pukka.views.fragments.SearchPredictionsCallback
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse

/**
 * Maps a places autocomplete response to [Prediction]s and passes them to [callback].
 */
class PredictionsCallback(
    callback: SearchPredictionsCallback
) : (Any?) -> Unit {
    /**
     * The search callback must itself be a function of one argument; the element type is not
     * checked at runtime, so a mismatch would only show when the list is used.
     */
    @Suppress("UNCHECKED_CAST")
    val callback = callback as (List<Prediction>) -> Unit

    override operator fun invoke(result: Any?) {
        // A result of any other type throws ClassCastException.
        val findAutocompletePredictionsResponse = result as FindAutocompletePredictionsResponse

        val searchAddressResponse: MutableList<Prediction> = mutableListOf()
        for (prediction: AutocompletePrediction in findAutocompletePredictionsResponse.getAutocompletePredictions()) {
            // The place id fills both place_id and id, and the null style means the texts carry no
            // styling spans.
            val autoComplete = Prediction(
                description = prediction.getFullText(null).toString(),
                place_id = prediction.getPlaceId(),
                id = prediction.getPlaceId(),
                structured_formatting = StructuredFormatting(
                    main_text = prediction.getPrimaryText(null).toString(),
                    secondary_text = prediction.getSecondaryText(null).toString()
                )
            )

            searchAddressResponse.add(autoComplete)
        }

        callback(searchAddressResponse)
    }
}
