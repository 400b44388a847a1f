/*
 * Shows a full-screen dialog that lists countries read from a bundled JSON resource and lets the
 * user narrow that list by name. setupViews styles the toolbar and gives the list a vertical
 * layout with dividers. It then parses every entry into a Country and hands the list to
 * CountryCodeAdapter. Last, it attaches CountrySearchListener to the search field, and that
 * listener then filters the same adapter in place. Child views are found through a per-id cache
 * that lasts only as long as the fragment's view.
 */
package com.app.pukka.views.dialgofragments

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Country
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.adapters.CountryCodeAdapter
import org.json.JSONArray
import org.json.JSONException
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class CountryCodeDialogFragment : BaseDialogFragment() {
    /**
     * Maps a view id to the view found for it. findCachedView fills it lazily and onDestroyView
     * empties it, so it does not hold views past the hierarchy they belong to.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutResId(): Int {
        return R.layout.dialog_fragment_country_code
    }

    override fun findCachedView(index: Int): View? {
        // Returns the cached child view, or searches and caches it if not present
        var cachedView = viewCache[index]
        if (cachedView == null) {
            // Returns null without caching when the fragment has no view yet or the id is absent.
            // A later call then tries the lookup again instead of reusing a missing result.
            cachedView = view?.findViewById<View>(index) ?: return null
            viewCache[index] = cachedView
        }
        return cachedView
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super drops references to views of the destroyed hierarchy, so that a
        // recreated view is looked up afresh rather than served stale cached views.
        clearViewCache()
    }

    override fun getViewModel3(): BaseViewModel? = null

    override fun setupViews() {
        // Initialize views

        (findCachedView(ViewIds.toolbar) as Toolbar).setBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorTransparent
            )
        )

        (findCachedView(ViewIds.toolbar) as Toolbar).setNavigationIcon(
            ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.ic_round_edge_back
            )
        )

        (findCachedView(ViewIds.tvToolbarTitle) as AppCompatTextView).text =
            getString(R.string.select_country_code)

        (findCachedView(ViewIds.recyclerView) as RecyclerView).layoutManager =
            LinearLayoutManager(activity)
        (findCachedView(ViewIds.recyclerView) as RecyclerView).addItemDecoration(
            androidx.recyclerview.widget.DividerItemDecoration(
                activity, LinearLayoutManager.VERTICAL
            )
        )

        // Populate country list
        val countryList = ArrayList<Country>()
        // The raw resource is read fully as UTF-8 text. The use block closes the reader, and
        // through it the stream, even when reading or parsing throws.
        val inputStream = resources.openRawResource(R.raw.countries_data)
        try {
            BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { reader ->
                val text = reader.readText()
                // An empty file leaves the list empty and skips JSONArray, which would throw a
                // JSONException on empty text.
                if (text.isNotEmpty()) {
                    val jsonArray = JSONArray(text)
                    val gson = com.google.gson.Gson()
                    for (i in 0 until jsonArray.length()) {
                        // getString yields each element as JSON text, whether the element is an
                        // object or a string, and Gson maps that text onto Country.
                        val jsonObject = jsonArray.getString(i)
                        val country = gson.fromJson(jsonObject, Country::class.java)
                        countryList.add(country)
                    }
                }
            }
        } catch (e: IOException) {
            // On a read or JSON error, countries parsed before it stay in the list and the dialog
            // still shows them. An error before the first entry leaves the list empty, and the
            // adapter is still set.
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Initialize adapter
        val adapter = CountryCodeAdapter(this, countryList)
        (findCachedView(ViewIds.recyclerView) as RecyclerView).adapter = adapter

        // Set search listener
        (findCachedView(ViewIds.searchView) as SearchView).setOnQueryTextListener(
            CountrySearchListener(
                adapter
            )
        )
    }



    override fun isFullScreen(): Boolean {
        return true
    }

    override fun observeViewModel() {
        // Observe ViewModel if needed
    }
}
