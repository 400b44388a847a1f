/*
 * Pages through a list of image strings, one ImageFragment per entry, each created with the shared
 * view type; the page count follows the list size.
 */
package com.app.pukka.views.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.app.pukka.views.fragments.ImageFragment

class ImagesPagerAdapter(fm: FragmentManager, private val imagesList: ArrayList<String>, private val viewType: Int) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        val image = imagesList[position]
        return ImageFragment.newInstance(image,viewType)
    }

    override fun getCount(): Int {
        return imagesList.size
    }


    /**
     * Reporting POSITION_NONE makes the pager treat every page as changed whenever
     * notifyDataSetChanged runs.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
