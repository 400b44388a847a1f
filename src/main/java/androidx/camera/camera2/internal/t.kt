/*
 * Static helpers that join strings, append to a caller's StringBuilder, throw, or send a local
 * broadcast carrying one int.
 */
package androidx.camera.camera2.internal

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Shared string and broadcast helpers.
 */
class t {

    companion object {
        @JvmStatic
        fun b(prefix: String?, suffix: String?): String {
            // A null part is written as the text null.
            return prefix + suffix
        }

        @JvmStatic
        fun c(builder: StringBuilder, value: Long, suffix: Char): String {
            // Appends to the caller's builder and returns its full contents, e.g. a builder
            // holding t= with 5 and 's' gives t=5s.
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun d(builder: StringBuilder, first: String?, second: String?, third: String?): String {
            builder.append(first)
            builder.append(second)
            builder.append(third)
            return builder.toString()
        }

        @JvmStatic
        fun k(value: Any?) {
            // Throws for any value passed, including a non-null one.
            throw NullPointerException()
        }

        @JvmStatic
        fun m(action: String?, name: String?, value: Int, manager: LocalBroadcastManager) {
            manager.sendBroadcast(Intent(action).putExtra(name, value))
        }
    }
}
