/*
 * For viewId 0, a click casts the target to StreamCommentsAdapter and calls onRetry on its context
 * as an ActionCallback. Other ids do nothing.
 */
package com.app.pukka.views.adapters

import android.view.View
import com.app.pukka.views.interfaces.ActionCallback

class DispatchClickListener2(private val viewId: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (viewId) {
            0 -> ((target as StreamCommentsAdapter).context as ActionCallback).onRetry()
        }
    }
}
