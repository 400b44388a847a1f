/*
 * Lists the interested people that EventViewModel loads for one user id taken from the arguments,
 * and opens UserProfileFragment for a tapped entry. setupViews reads the id and starts the first
 * load, and refreshData repeats that load. The observer registered in getLayoutResId passes new
 * data on.
 */
package com.app.pukka.views.fragments

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.viewmodels.EventViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.adapters.InterestedPeopleAdapter
import com.app.pukka.views.dialgofragments.ChangeObserver

class ImageListFragment : BaseListFragment(), InterestedPeopleAdapter.OnSelectionListener {

    /**
     * The renamed getter avoids a JVM signature clash with the getViewModel override.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel: EventViewModel by lazy {
        ViewModelProvider(this).get(EventViewModel::class.java)
    }

    /**
     * The fragment is the adapter's selection listener, so taps reach onSelected.
     */
    val adapter: InterestedPeopleAdapter by lazy { InterestedPeopleAdapter(this) }

    private var imageUserId = ""

    override fun onSelected(id: String) {
        ActivityHelpers.showFragment(
            (requireContext() as BaseAppCompactActivity), null,
            R.id.flMainContainerMain,
            UserProfileFragment.newInstance(
                1,
                id, ""
            ),
            R.animator.slide_right_in, R.animator.slide_right_out, false
        )
    }

    override fun getLayoutId() = R.layout.fragment_base_recycler_view

    override fun getViewModel() = viewModel

    override fun createLayoutManager(): RecyclerView.LayoutManager? = null

    override fun createAdapter(): RecyclerView.Adapter<*> = adapter

    override fun getLayoutResId() {
        viewModel.interestedPeople.observe(this, ChangeObserver(6, this))
    }

    override fun prepareData() {

    }

    override fun refreshData() {
        viewModel.loadInterestedPeople(imageUserId)
    }

    override fun setupViews() {
        // A missing bundle or key gives the string "null", because toString on a null String?
        // returns "null", and that string is then loaded.
        imageUserId = arguments?.getString("userData").toString()
        viewModel.loadInterestedPeople(imageUserId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
