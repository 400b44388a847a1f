/*
 * Page change callback that logs each selected position, runs the base listener's handling, then
 * stores the position in the activity's currentPage.
 */
package com.example.storie.screen

import android.util.Log

import com.c2m.storyviewer.screen.PageChangeListener

class StoriesPageChangeListener(private val activity: StoriesActivity) : PageChangeListener() {
    override fun onPageSelected(position: Int) {
        Log.d("onPageScrollState", "onPageSelected(): position($position)")
        super.onPageSelected(position)
        activity.currentPage = position
    }
}
