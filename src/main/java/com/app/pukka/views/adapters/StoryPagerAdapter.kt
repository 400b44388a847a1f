/*
 * Pages through a list of Stories, giving each page a new StoriesFragment whose arguments carry
 * its index and its Stories parcel.
 */
package com.app.pukka.views.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.app.pukka.repository.models.Stories
import com.app.pukka.views.Stories.StoriesFragment

class StoryPagerAdapter(fm: FragmentManager, private val stories: ArrayList<Stories>) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        val fragment = StoriesFragment()
        val bundle = Bundle()
        bundle.putInt("EXTRA_POSITION", position)
        bundle.putParcelable("EXTRA_STORY_USER", stories[position])
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        return stories.size
    }

    /**
     * POSITION_NONE makes every page count as removed on notifyDataSetChanged, so all pages are
     * rebuilt from the current list.
     */
    override fun getItemPosition(any: Any): Int {
        return POSITION_NONE
    }
}
