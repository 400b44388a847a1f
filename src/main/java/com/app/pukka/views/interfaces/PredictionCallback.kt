package com.app.pukka.views.interfaces

import com.app.pukka.repository.models.Prediction

/**
 * The search screen's side of its place lists.
 */
interface PredictionCallback {
    /** A place, from the predictions or the recent searches, was tapped. */
    fun onPredictionShown(prediction: Prediction)

    /** A recent place's remove icon was tapped. */
    fun onPredictionSelected(prediction: Prediction)
}
