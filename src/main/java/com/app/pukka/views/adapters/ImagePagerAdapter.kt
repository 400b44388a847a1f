/*
 * Shows one EventImagesFragment page for each image string. Each page gets the full image list
 * plus its own position, and every page title is left blank.
 */
package com.app.pukka.views.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.app.pukka.views.fragments.EventImagesFragment

class ImagePagerAdapter(fm: FragmentManager, val images: ArrayList<String>) : FragmentPagerAdapter(fm, 0) {

    override fun getItem(position: Int): Fragment {
        return EventImagesFragment.newInstance(images,position)
    }

    override fun getCount()= images.size

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }
}
