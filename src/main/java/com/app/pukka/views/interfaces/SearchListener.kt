package com.app.pukka.views.interfaces

import com.app.pukka.repository.models.Prediction

/**
 * A place chosen from a list of search results.
 */
interface SearchListener {
    fun onPredictionClicked(prediction: Prediction)
}
