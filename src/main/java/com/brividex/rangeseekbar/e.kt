/*
 * Returns the platform's scaled touch slop for the bar's context.
 */
package com.brividex.rangeseekbar

import android.view.ViewConfiguration

internal class e(val bar: RangeSeekBar) : () -> Int {
    override operator fun invoke(): Int = ViewConfiguration.get(bar.context).scaledTouchSlop
}
