/*
 * Pages through a list of media URLs and builds a new ShareMediaFragment for each page, with the
 * URL under "image" and an empty "from". Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged rebuilds every page after imageList changes.
 */
package com.app.pukka.views.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.app.pukka.views.fragments.ShareMediaFragment
import java.util.ArrayList

class StoryImagePagerAdapter(fm: FragmentManager, var imageList: ArrayList<String>) : androidx.fragment.app.FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        val id = ShareMediaFragment.DEFAULT_POS

        val mediaUrl = imageList[position]
        val frag = ShareMediaFragment()
        val b = Bundle();
        b.putString("image",mediaUrl)
        b.putString("from","")
        frag.arguments = b
        return frag
    }

    override fun getCount(): Int {
        return  imageList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }
}
