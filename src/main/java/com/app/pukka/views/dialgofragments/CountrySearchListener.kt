/*
 * Filters the country list of a CountryCodeAdapter as the search text changes, matching names by
 * case-insensitive substring and refreshing the adapter after each change.
 */
package com.app.pukka.views.dialgofragments

import androidx.appcompat.widget.SearchView
import com.app.pukka.views.adapters.CountryCodeAdapter
import java.util.Locale

class CountrySearchListener(private val adapter: CountryCodeAdapter):  SearchView.OnQueryTextListener{

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Trimming and lowercasing turns, for example, "  IND" into "ind", which matches a name
        // such as India.
        val query = newText.trim().lowercase(Locale.getDefault())
        // countries is rebuilt from filteredCountries, which serves as the full source list. The
        // two must be separate list objects, or this clear would empty the source too.
        adapter.countries.clear()
        val isEmpty = query.isEmpty()
        if (isEmpty) {
            adapter.countries.addAll(adapter.filteredCountries)
        } else {
            for (country in adapter.filteredCountries) {
                val name = country.name.lowercase(Locale.getDefault())
                if (name.contains(query)) {
                    adapter.countries.add(country)
                }
            }
        }
        // Returning false here and in onQueryTextSubmit leaves the SearchView's default handling
        // in place.
        adapter.notifyDataSetChanged()
        return false
    }
}
