/*
 * Adjusts `StoriesFragment`'s message bar when the keyboard opens or closes. On open it restores
 * `messageText` into the field with the caret at the end, shows the gradient card, makes the
 * bottom bar transparent and calls `onKeyboardOpened`. On close it reverses those view changes,
 * clears the field and calls `onKeyboardClosed`.
 */
package androidx.camera.core

import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.Stories.StoriesFragment
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class a1(val target: Any) : KeyboardVisibilityEventListener {

    override fun onVisibilityChanged(isOpen: Boolean) {
        val target = target as StoriesFragment
        try {
            if (isOpen) {
                (target.findCachedViewById(ViewIds.etMessage) as EditText).setText(target.messageText)
                (target.findCachedViewById(ViewIds.etMessage) as EditText).setSelection(
                    (target.findCachedViewById(ViewIds.etMessage) as EditText).text.length
                )
                // `!!` throws if the gradient view is absent; the catch below absorbs that.
                target.findCachedViewById(ViewIds.cardGradientView)!!.visibility = View.VISIBLE
                (target.findCachedViewById(ViewIds.viewBottomBar) as ConstraintLayout)
                    .setBackgroundColor(ContextCompat.getColor(target.requireContext(), R.color.transparent))
                target.onKeyboardOpened()
            } else {
                target.findCachedViewById(ViewIds.cardGradientView)!!.visibility = View.GONE
                (target.findCachedViewById(ViewIds.viewBottomBar) as ConstraintLayout)
                    .setBackgroundColor(ContextCompat.getColor(target.requireContext(), R.color.colorPrimary))
                (target.findCachedViewById(ViewIds.etMessage) as EditText).setText("")
                target.onKeyboardClosed()
            }
        } catch (e: Exception) {
            // Any failure, including a wrong target type, is only printed, and the remaining steps
            // are skipped. The fragment's open or close hook may then never run.
            println(e)
        }
    }
}
