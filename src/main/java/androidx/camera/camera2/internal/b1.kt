/*
 * Reacts to the soft keyboard on the live stream screen by adding top padding to the comments list
 * while the keyboard is open, and on close removing it and posting a follow-up action.
 */
package androidx.camera.camera2.internal

import android.os.Handler
import android.os.Looper
import androidx.camera.core.x2
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.LiveStreamActivity
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

//Call back listener for different classes as per requirement
class b1(
    val target: Any?,
) : KeyboardVisibilityEventListener {

    override fun onVisibilityChanged(isOpen: Boolean) {
        val activity = target as LiveStreamActivity
        try {
            if (isOpen) {
                (activity.findCachedViewById(ViewIds.rvComments) as RecyclerView).setPadding(0, 300, 0, 0)
            } else {
                (activity.findCachedViewById(ViewIds.rvComments) as RecyclerView).setPadding(0, 0, 0, 0)
                val looper = Looper.myLooper()
                // Runs x2 with opcode 2 after 100 ms on this thread's looper; on a thread with no
                // looper the !! throws, and the catch below only prints it.
                Handler(looper!!).postDelayed(x2(2, activity), 100L)
            }
        } catch (e: Exception) {
            println(e)
        }
    }
}
