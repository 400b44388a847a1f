package androidx.camera.core

import android.view.Surface
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.fragments.CameraFragment
import com.giphy.sdk.ui.universallist.SmartGridRecyclerView
import com.giphy.sdk.ui.universallist.t
import com.giphy.sdk.ui.views.GPHVideoControls

// Runs one of several small callbacks, selected by opcode.
public class x2(val opcode: Int, val target: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                val surface = target as Surface
                surface.release()
            }
            1 -> {
                val contentLoadingProgressBar = target as ContentLoadingProgressBar
                System.currentTimeMillis()
                // 0 is View.VISIBLE.
                contentLoadingProgressBar.setVisibility(0)
            }
            2 -> {
                // Scrolls to the last item at itemCount - 1, which is -1 when the list is empty. A
                // null adapter throws.
                val liveStreamActivity = target as LiveStreamActivity
                (liveStreamActivity.findCachedViewById(ViewIds.rvComments) as RecyclerView).scrollToPosition(
                        (liveStreamActivity.findCachedViewById(ViewIds.rvComments) as RecyclerView).adapter!!.itemCount - 1
                )
            }
            3 -> {
                val fragment = target as CameraFragment
                // Calls e0 with both flags set to false.
                fragment.e0(false, false)
            }
            4 -> {
                val handler = target as com.giphy.sdk.core.network.api.a<Any?>
                // The error is reported with a null result.
                handler.a(null, IllegalArgumentException("gifId must not be blank"))
            }
            5 -> {
                val smartGridRecyclerView = target as SmartGridRecyclerView
                smartGridRecyclerView.L = false
                // count is the size of b_3. When b_3 is empty, the result is -1 if the last c_3
                // entry has type NetworkState, and 0 otherwise, including when c_3 is also empty.
                var count = smartGridRecyclerView.b_3.size
                if (smartGridRecyclerView.b_3.isEmpty()) {
                    val lastType = smartGridRecyclerView.c_3.lastOrNull()?.let { it.a }
                    count = if (lastType != t.NetworkState) count else -1
                }
                smartGridRecyclerView.H(count)
                smartGridRecyclerView.q_2.c()
            }
            6 -> {
                // 8 is View.GONE.
                val gPHVideoControls = target as GPHVideoControls
                (gPHVideoControls.d
                        .f as ConstraintLayout).setVisibility(8)
            }
            else -> {
                val player = target as com.google.android.exoplayer2.n1
                player.b()
            }
        }
    }
}
