package com.example.storie.utils

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Turns the story pages like the faces of a cube while the pager scrolls.
 */
class StoryPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.cameraDistance = page.width * 20f
        page.pivotX = if (position < 0f) page.width.toFloat() else 0f
        page.pivotY = page.height * 0.5f
        page.rotationY = 90f * position
    }
}
