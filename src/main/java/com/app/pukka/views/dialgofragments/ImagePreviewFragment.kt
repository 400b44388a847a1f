/*
 * Shows a swipeable set of images in a ViewPager with a row of indicator dots. newInstance packs
 * the URL list, the starting position and the view type into arguments. initViews reads them back
 * to build an ImagesPagerAdapter, jump to the start page and, for two or more images, size the
 * dots grid. A page listener keeps the dots in step with swipes, and the close icon hands control
 * to the host activity's back handling.
 */
package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.pukka.R
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.adapters.DiscoverProgressAdapter
import com.app.pukka.views.adapters.ImagesPagerAdapter
import com.app.pukka.views.fragments.BaseFragment

class ImagePreviewFragment : BaseFragment(), View.OnClickListener {
    companion object {
        const val INITIAL_PAGE = 0

        /**
         * Build the fragment through this method, because initViews reads exactly these three
         * keys.
         */
        fun newInstance(imagesList: ArrayList<String>, imagePosition: Int, viewType: Int) =
            ImagePreviewFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("imagesList", imagesList)
                    putInt("imagePosition", imagePosition)
                    putInt("viewType", viewType)
                }
            }
    }

    /**
     * Kept as a field so the page listener can read the list size on each page change.
     */
    var imageUrls: ArrayList<String> = ArrayList()

    private val indicatorAdapter: DiscoverProgressAdapter by lazy {
        DiscoverProgressAdapter(this)
    }

    override fun getViewModel(): BaseViewModel? = null

    override fun getLayoutId(): Int = R.layout.dialogfragment_image_preview

    override fun initViews(savedInstanceState: Bundle?) {
        if (arguments != null) {
            // If the "imagesList" entry is missing, this cast throws, because a cast to a non-null
            // type rejects null.
            imageUrls = requireArguments().getStringArrayList("imagesList") as ArrayList<String>
            val currentPos: Int = requireArguments().getInt("imagePosition")
            // viewType 0 shows the toolbar title and any other value hides it. The same value is
            // also passed on to the pager adapter.
            if (requireArguments().getInt("viewType") == 0) {
                requireView().findViewById<TextView>(R.id.tvToolbarTitle).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvToolbarTitle).visibility = View.GONE
            }
            if (imageUrls != null) {
                requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
                    ImagesPagerAdapter(
                        childFragmentManager,
                        imageUrls, requireArguments().getInt("viewType")
                    )
                requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = currentPos
                // Dots show only for two or more images; with one image, the indicator keeps the
                // visibility set in the layout. The grid has one column per image, so 4 images
                // give 4 equal columns in a single row.
                if (imageUrls.isNotEmpty() && imageUrls.size != 1) {
                    requireView().findViewById<RecyclerView>(R.id.indicator2).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.indicator2).layoutManager =
                        GridLayoutManager(requireContext(), imageUrls.size)
                    indicatorAdapter.updateSelection(currentPos, imageUrls.size)
                }
            }
            requireView().findViewById<ViewPager>(R.id.viewPager)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int, positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Each swipe moves the highlighted dot to the newly selected page.
                        indicatorAdapter.updateSelection(position, imageUrls.size)
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })
        }
        // This is the same lazy instance that updateSelection already used above. It is attached
        // outside the arguments check, so the RecyclerView always has an adapter.
        requireView().findViewById<RecyclerView>(R.id.indicator2).adapter = indicatorAdapter
        requireView().findViewById<ImageView>(R.id.ivCancel).setOnClickListener(this)
    }

    override fun observeViewModel() {
    }

    override fun onClick(view: View?) {
        // Ignore repeated clicks within 500 ms
        val tooSoon = if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) {
            true
        } else {
            androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
            false
        }
        if (tooSoon) return
        when (view?.id) {
            // The host must be a BaseAppCompactActivity, or this cast throws.
            R.id.ivCancel -> (requireContext() as BaseAppCompactActivity).onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
