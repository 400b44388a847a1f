/*
 * Lets the user type story text, tint it with a colour picked from a list, and share it by opening
 * a share screen with the trimmed text and the chosen colour. The fragment is itself both the
 * colour listener and the click listener. Its cached views are cleared when the view is destroyed.
 */
package com.app.pukka.views.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ajwadshaikh.amazingautofitedittext.AmazingAutofitEditText
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.adapters.ColorPickerAdapter

class CreateStoryFragment : BaseFragment(), View.OnClickListener,
    ColorPickerAdapter.ColorListener {

    override fun clearViewCache() {
        viewCache.clear()
    }

    private val colorAdapter by lazy {
        ColorPickerAdapter(this)
    }
    /**
     * Hex colour string passed on to the share screen; it stays white if no colour is picked.
     */
    private var color: String = "#ffffff"

    override fun getLayoutId(): Int = R.layout.fragment_create_story

    override fun getViewModel(): BaseViewModel? = null

    override fun initViews(bundle: Bundle?) {
        (getCachedView(ViewIds.tvToolbarTitle) as TextView).setText(getString(R.string.st_create_story))
        (getCachedView(ViewIds.rvColors) as RecyclerView).adapter = colorAdapter
        (getCachedView(ViewIds.ivShare) as ImageView).setOnClickListener(this)
    }

    override fun observeData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivShare -> {
                // The cast needs the host to be a BaseAppCompactActivity, and requireContext
                // throws if the fragment is detached.
                val baseActivity = requireContext() as BaseAppCompactActivity
                val text = (getCachedView(ViewIds.etStoryText) as AmazingAutofitEditText).text.toString().trim()
                ActivityHelpers.showFragment(
                    baseActivity,
                    null,
                    R.id.flMainContainerMain,
                    ShareFragment.newInstance(
                        "", text, color
                    ),
                    R.animator.slide_right_in,
                    R.animator.slide_right_out,
                    false,
                    1897
                )
            }

        }
    }

    override fun onColorSelected(name: String) {
        // The name is stored before parsing, and Color.parseColor throws IllegalArgumentException
        // for a string it does not recognise.
        color = name
        (getCachedView(ViewIds.etStoryText) as AmazingAutofitEditText).setTextColor(Color.parseColor(name))
        (getCachedView(ViewIds.etStoryText) as AmazingAutofitEditText).setHintTextColor(Color.parseColor(name))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
