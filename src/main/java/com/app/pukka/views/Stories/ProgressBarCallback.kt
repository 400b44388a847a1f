/*
 * Links the segment at index to the StoriesProgressView. Starting marks it as current, and
 * completing starts the next segment; when isReversed is set, it steps back one segment instead,
 * turning that earlier bar grey first.
 */
package com.app.pukka.views.Stories

class ProgressBarCallback(
    private val progressView: StoriesProgressView,
    private val index: Int
) : PausableProgressBar.ProgressCallback {
    override fun onStart() {
        progressView.current = index
    }

    override fun onComplete() {
        if (progressView.isReversed) {
            progressView.listener?.onPrevious()
            // At index 0 there is no earlier segment, so the current one restarts.
            if (progressView.current - 1 >= 0) {
                progressView.progressBars[progressView.current - 1].resetWithoutCallback()
                progressView.progressBars[--progressView.current].start()
            } else {
                progressView.progressBars[progressView.current]
                    .start()
            }
            progressView.isReversed = false
            return
        }
        val next = progressView.current + 1
        // Past the last bar, the whole view is marked complete instead; isSkipping is cleared only
        // on forward steps.
        if (next <= progressView.progressBars.size - 1) {
            progressView.listener?.onNext()
            progressView.progressBars[next].start()
        } else {
            progressView.setComplete(true)
            progressView.listener?.onComplete()
        }
        progressView.isSkipping = false
    }
}
