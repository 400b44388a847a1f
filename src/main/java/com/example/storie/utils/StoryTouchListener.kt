/*
 * Turns touches on story views into playback control. A press pauses the story, and lifting or
 * cancelling it resumes the story. A short, nearly still press on the next or previous view steps
 * through the current user's stories, or hands off to the fragment's navigation listener at either
 * end. ACTION_DOWN saves the start position and time, and ACTION_UP reads them, so state is shared
 * across calls. Every event also goes to a GestureDetector, whose listener consumes vertical
 * flings and fades overlay views on a long press.
 */
package com.example.storie.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.Stories.StoriesFragment
import com.app.pukka.views.Stories.StoriesProgressView
import kotlin.math.abs

/**
 * Subclasses supply only storiesFragment, which is read again on each touch event and each long
 * press.
 */
abstract class StoryTouchListener(context: Activity) : View.OnTouchListener {

    /**
     * Position and wall-clock time of the last ACTION_DOWN; ACTION_UP measures the press against
     * them, so an UP with no earlier DOWN compares against zero or stale values.
     */
    var startX: Float = 0f
    var startY: Float = 0f
    var downTime: Long = 0

    /**
     * GestureListener is an inner class, so its long-press callback can reach storiesFragment
     * through this listener.
     */
    val gestureDetector = GestureDetector(context, GestureListener())

    // Fragment whose story views are driven by this listener
    protected abstract val storiesFragment: StoriesFragment

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val fragment = storiesFragment
        // Only DOWN, CANCEL and UP change story state; moves and other actions go straight to the
        // detector.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                fragment.pauseStory()
                downTime = System.currentTimeMillis()
                startX = event.x
                startY = event.y
            }
            // A cancelled gesture restores playback but never navigates.
            MotionEvent.ACTION_CANCEL -> {
                fragment.onStoryReleased()
                fragment.resumeStory()
            }
            MotionEvent.ACTION_UP -> {

                fragment.onStoryReleased()
                fragment.resumeStory()
                val endTime = System.currentTimeMillis()
                val endX = event.x
                val endY = event.y

                val duration = endTime - downTime
                // Distance is the sum of the x and y offsets; for example, 30 px across and 40 px
                // down gives 70.
                val distanceTraveled = abs(endX - startX) + abs(endY - startY)

                val isClick = duration < 200 // Adjust the threshold as needed
                val isSwipe = distanceTraveled < 150 // Adjust the threshold as needed

                // Both tests must pass; for example, a 120 ms press moving 70 px qualifies, while
                // 250 ms or a 160 px drift skips navigation.
                if (isClick && isSwipe) {
                    // Views are compared by reference with the fragment's cached next and previous
                    // views, so navigation only happens when this listener is attached to those
                    // exact views.
                    if (v == fragment.findCachedViewById(ViewIds.next)) {
                        // On the user's last story the listener moves to the next user; otherwise
                        // the progress view skips one segment. A null listener or missing progress
                        // view makes the step do nothing.
                        if (fragment.currentStoryPosition == fragment.storiesByUser.size - 1) {
                            fragment.navigationListener?.onNext()
                        } else {
                            (fragment.findCachedViewById(ViewIds.storiesProgressView) as StoriesProgressView?)?.skip()
                        }
                    } else if (v == fragment.findCachedViewById(ViewIds.previous)) {
                        // Mirrors the next case: the first story hands back to the previous user,
                        // and any later story makes the progress view reverse one segment.
                        if (fragment.currentStoryPosition == 0) {

                            fragment.navigationListener?.onPrevious()
                        } else {
                            (fragment.findCachedViewById(ViewIds.storiesProgressView) as StoriesProgressView?)?.reverse()
                        }
                    }
                }
            }
        }
        // The detector sees every event including DOWN, and its answer becomes onTouch's result;
        // onDown returns true, so every DOWN is reported as handled.
        return gestureDetector.onTouchEvent(event)
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }


        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            try {
                // A null e1 throws here; the exception is caught and printed, and the fling
                // reports false.
                val diffY = e2.y - e1!!.y
                // A long enough vertical fling is consumed without further action
                if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                    return true
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return false
        }


        override fun onLongPress(e: MotionEvent) {
            val fragment = storiesFragment
            // The fade only runs while the overlay is fully opaque, so a repeated long press after
            // it faded does nothing. The bottom bar, gifts shadow and gifts list fade with it over
            // the same 200 ms.
            if ((fragment.findCachedViewById(ViewIds.storyOverlay) as ConstraintLayout?) != null && (fragment.findCachedViewById(ViewIds.storyOverlay) as ConstraintLayout).alpha == 1f) {
                (fragment.findCachedViewById(ViewIds.storyOverlay) as ConstraintLayout).animate().setDuration(200).alpha(0f).start()
                (fragment.findCachedViewById(ViewIds.viewBottomBar) as ConstraintLayout).animate().setDuration(200).alpha(0f).start()
                fragment.findCachedViewById(ViewIds.giftsShadow)!!.animate().setDuration(200).alpha(0f).start()
                (fragment.findCachedViewById(ViewIds.rvGifts) as RecyclerView).animate().setDuration(200).alpha(0f).start()

            }


        }
    }
}
