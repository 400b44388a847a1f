/*
 * Builds one UserImagesFragment page per entry in imageList, passing the whole list, the page
 * position and whether that page's image is flagged NSFW.
 */
package com.app.pukka.views.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.views.fragments.UserImagesFragment

class NsfwImagePagerAdapter(
    fragmentManager: FragmentManager,
    private val imageList: ArrayList<String>,
    private val nsfwImages: ArrayList<NsfwImages>,
    private val selectedImage: NsfwImages
) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getCount(): Int = imageList.size

    override fun getItem(position: Int): Fragment {
        // selectedImage is appended last, so a same-named entry in nsfwImages wins. A name found
        // in neither gives false.
        val candidates = nsfwImages + selectedImage
        val isNsfw = candidates.firstOrNull { it.name == imageList[position] }?.isNsfw
        return UserImagesFragment.newInstance(
            imageList,
            isNsfw ?: false,
            position
        )
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return ""
    }
}
