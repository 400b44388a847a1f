/*
 * Runs a posted action picked by opcode; only opcode 2 does anything, broadcasting a string from
 * the result intent locally and then closing the recorder dialog, and any other opcode returns
 * without effect.
 */
package androidx.camera.camera2.internal

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.views.dialgofragments.VideoRecorderFragment

class a0(
    val opcode: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    override fun run() {
        when (opcode) {
            2 -> {
                val fragment = target as VideoRecorderFragment
                val data = argument as Intent?
                fragment.requireActivity()
                val broadcastManager = LocalBroadcastManager.getInstance(fragment.requireContext())
                val intent = Intent("intentProfile")
                val stringExtra = data?.getStringExtra("")
                // Throws NullPointerException if data is null or lacks this extra, and then the
                // dismiss call below is never reached.
                broadcastManager.sendBroadcast(intent.putExtra("trimView", stringExtra!!))
                fragment.dismiss()
            }
        }

    }
}
