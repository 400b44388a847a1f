/*
 * Shows profile images in a ViewPager with indicator dots, reading the same argument keys as
 * ImagePreviewFragment: "imagesList", "imagePosition" and "viewType". Unlike that screen, the
 * pager adapter always gets view type 1. The passed viewType only chooses the root padding when
 * there is a single image. Page changes move the dots through the lazily created indicator
 * adapter, and the close icon defers to the host activity's back handling.
 */
package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.pukka.R
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.adapters.DiscoverProgressAdapter
import com.app.pukka.views.adapters.ImagesPagerAdapter
import com.app.pukka.views.fragments.BaseFragment

class ProfileImagePreviewFragment : BaseFragment(), View.OnClickListener {
    companion object {
        const val INITIAL_PAGE = 0
        /**
         * Also serves as the default when no "viewType" argument is given.
         */
        private const val VIEW_TYPE_HOME = 0
    }

    private var imageUrls: ArrayList<String> = ArrayList()
    override fun getViewModel(): BaseViewModel? = null

    override fun getLayoutId(): Int = R.layout.dialogfragment_profile_image_preview

    override fun initViews(savedInstanceState: Bundle?) {
        if (arguments != null) {
            // If the "imagesList" entry is missing, this cast throws, because a cast to a non-null
            // type rejects null.
            imageUrls = requireArguments().getStringArrayList("imagesList") as ArrayList<String>
            val currentPos: Int = requireArguments().getInt("imagePosition")
            if (imageUrls != null) {
                // The adapter always gets 1 here, whatever viewType the caller passed.
                requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
                    ImagesPagerAdapter(
                        childFragmentManager,
                        imageUrls, 1
                    )
                requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = currentPos
                // An empty list skips this whole block, so the indicator and padding stay as set
                // in the layout.
                if (imageUrls.isNotEmpty()) {
                    if (imageUrls.size == 1) {
                        requireView().findViewById<RecyclerView>(R.id.indicator2).visibility =
                            View.GONE
                        // With a single image and a home viewType, or none given, the root gets 70
                        // of top padding. setPadding takes pixels, so the visible gap changes with
                        // screen density.
                        if (requireArguments().getInt("viewType", VIEW_TYPE_HOME) == VIEW_TYPE_HOME) {
                            requireView().findViewById<ConstraintLayout>(R.id.clRootView)
                                .setPadding(0, 70, 0, 0)
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.clRootView)
                                .setPadding(0, 0, 0, 0)
                        }
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.indicator2).visibility =
                            View.VISIBLE
                        // One grid column per image keeps all dots on one row, so 3 images give 3
                        // columns.
                        requireView().findViewById<RecyclerView>(R.id.indicator2).layoutManager =
                            GridLayoutManager(requireContext(), imageUrls.size)
                        indicatorAdapter.updateSelection(currentPos, imageUrls.size)
                    }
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
                        // Reads imageUrls.size on every change, so the field must still hold the
                        // list that initViews read.
                        indicatorAdapter.updateSelection(position, imageUrls.size)
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })
        }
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

    /**
     * Declared last, but being lazy it is created on first use in initViews, whatever the order of
     * declarations.
     */
    private val indicatorAdapter: DiscoverProgressAdapter by lazy {
        DiscoverProgressAdapter(this)
    }
}
