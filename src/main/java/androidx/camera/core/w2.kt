/*
 * Runs one deferred callback chosen by opcode, casting target to match. The branches call w on a
 * VideoCapture, call r on the outer camera object while its state is still PENDING_OPEN, hide a
 * progress bar, fail a handler because the id list is empty, or force a grid recycler view to lay
 * itself out again.
 */
package androidx.camera.core

import androidx.core.widget.ContentLoadingProgressBar
import com.giphy.sdk.ui.universallist.SmartGridRecyclerView

// Runs one of several small callbacks, selected by opcode.
public class w2(val opcode: Int, val target: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                (target as VideoCapture).w()
            }
            1 -> {
                val callback = target as androidx.camera.camera2.internal.i0.c
                // r runs only while state d_3 is still PENDING_OPEN, so if the state has changed
                // by the time this runs, nothing happens.
                if (callback.`this$0`.d_3 == androidx.camera.camera2.internal.i0.e.PENDING_OPEN) {
                    callback.`this$0`.r()
                }
            }
            2 -> {
                val contentLoadingProgressBar = target as ContentLoadingProgressBar
                // 8 is View.GONE, which hides the bar and frees its layout space.
                contentLoadingProgressBar.setVisibility(8)
            }
            3 -> {
                val handler = target as com.giphy.sdk.core.network.api.a<Any?>
                // The handler receives a null result together with the IllegalArgumentException.
                handler.a(null, IllegalArgumentException("gifIds must not be empty"))
            }
            else -> {
                val smartGridRecyclerView = target as SmartGridRecyclerView
                // V1 is cleared before layout and onLayout run with the view's current bounds, so
                // the view keeps its position while its contents are laid out again.
                smartGridRecyclerView.V1 = false
                smartGridRecyclerView.layout(smartGridRecyclerView.left, smartGridRecyclerView.top, smartGridRecyclerView.right, smartGridRecyclerView.bottom)
                smartGridRecyclerView.onLayout(false, smartGridRecyclerView.left, smartGridRecyclerView.top, smartGridRecyclerView.right, smartGridRecyclerView.bottom)
            }
        }
    }
}
