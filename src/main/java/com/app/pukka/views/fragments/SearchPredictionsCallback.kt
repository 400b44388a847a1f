/*
 * Receives place predictions for SearchFragment. An empty list shows the map and its background
 * and hides recent searches, leaving the results list as it was. A non-empty list hides the map
 * and recent searches and shows the results list. In both cases the adapter's predictions are
 * replaced and every row is redrawn.
 */
package com.app.pukka.views.fragments

import android.view.View
import com.app.pukka.R
import com.app.pukka.repository.models.Prediction

class SearchPredictionsCallback(private val fragment: SearchFragment) : (List<Prediction>) -> Unit {
    override fun invoke(predictions: List<Prediction>) {
        if (predictions.isEmpty())
        {
            fragment.requireView().findViewById<View>(R.id.mapView).visibility=View.VISIBLE
            fragment.requireView().findViewById<View>(R.id.viewMapBg).visibility=View.VISIBLE
            fragment.requireView().findViewById<View>(R.id.clRecentSearch).visibility=View.GONE
        }
        else{
            fragment.requireView().findViewById<View>(R.id.mapView).visibility=View.GONE
            fragment.requireView().findViewById<View>(R.id.viewMapBg).visibility=View.GONE
                fragment.requireView().findViewById<View>(R.id.clRecentSearch).visibility=View.GONE
                fragment.requireView().findViewById<View>(R.id.rvListUsers).visibility=View.VISIBLE
        }
        // The adapter keeps its own list instance, which is cleared and refilled in place.
        // notifyDataSetChanged then rebinds all rows, since no finer change is reported.
        fragment.locationsAdapter.run {
            this.predictions.clear()
            this.predictions.addAll(predictions)
            notifyDataSetChanged()
        }
    }
}
