/*
 * Runs a deferred UI action chosen by opcode: 2 scrolls a live stream activity's comments list to
 * its last item, 3 dismisses a camera fragment, and any other opcode does nothing.
 */
package androidx.camera.core

import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.fragments.CameraFragment

// Runs one of several small callbacks, selected by opcode.
public class x2(val opcode: Int, val target: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            2 -> {
                // The target position is the item count minus one; for example, an adapter with 5
                // comments scrolls to position 4. The adapter must be set, because !! throws when
                // it is null.
                val liveStreamActivity = target as LiveStreamActivity
                (liveStreamActivity.findCachedViewById(ViewIds.rvComments) as RecyclerView).scrollToPosition(
                        (liveStreamActivity.findCachedViewById(ViewIds.rvComments) as RecyclerView).adapter!!.itemCount - 1
                )
            }
            3 -> {
                val fragment = target as CameraFragment
                // Closes the camera dialog.
                fragment.dismiss()
            }
        }
    }
}
