package com.app.pukka.views.Stories

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A row of progress bars, one per story: the bar of the story on show fills up over the story's
 * duration, then the next one starts.
 */
class StoriesProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val progressBars = ArrayList<PausableProgressBar>()
    var listener: StoriesListener? = null
    var current = -1
    var isSkipping = false
    var isReversed = false
    private var isComplete = false

    init {
        orientation = HORIZONTAL
    }

    fun setStoriesCount(storiesCount: Int) {
        progressBars.clear()
        removeAllViews()
        val gap = (2 * resources.displayMetrics.density).toInt()
        for (i in 0 until storiesCount) {
            val bar = PausableProgressBar(context)
            bar.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            progressBars.add(bar)
            addView(bar)
            if (i + 1 < storiesCount) {
                addView(View(context), LayoutParams(gap, LayoutParams.WRAP_CONTENT))
            }
        }
    }

    fun setStoriesListener(storiesListener: StoriesListener?) {
        listener = storiesListener
    }

    fun setStoryDuration(duration: Long) {
        for (i in progressBars.indices) {
            progressBars[i].duration = duration
            progressBars[i].callback = ProgressBarCallback(this, i)
        }
    }

    fun setComplete(complete: Boolean) {
        isComplete = complete
    }

    /** Shows the stories before [from] as seen and starts the one at [from]. */
    fun startStories(from: Int) {
        if (from !in progressBars.indices) return
        isComplete = false
        for (i in 0 until from) {
            progressBars[i].setMaxWithoutCallback()
        }
        for (i in from + 1 until progressBars.size) {
            progressBars[i].resetWithoutCallback()
        }
        progressBars[from].start()
    }

    /** Ends the current story at once and goes on to the next. */
    fun skip() {
        if (isSkipping || isReversed || isComplete || current < 0) return
        isSkipping = true
        progressBars[current].resetProgress(true)
    }

    /** Ends the current story at once and goes back to the previous one. */
    fun reverse() {
        if (isSkipping || isReversed || isComplete || current < 0) return
        val left = current
        isReversed = true
        progressBars[left].resetProgress(false)
        // At the first story the same bar restarts; otherwise the left one shows as unseen.
        if (current != left) progressBars[left].resetWithoutCallback()
    }

    /** Shows the current story as seen without going on. */
    fun complete() {
        if (current in progressBars.indices) progressBars[current].setMaxWithoutCallback()
    }

    fun pause() {
        if (current in progressBars.indices) progressBars[current].pauseProgress()
    }

    fun resume() {
        if (current in progressBars.indices) progressBars[current].resumeProgress()
    }

    fun destroy() {
        for (bar in progressBars) {
            bar.resetWithoutCallback()
        }
    }

    interface StoriesListener {
        fun onNext()
        fun onPrevious()
        fun onComplete()
    }
}
