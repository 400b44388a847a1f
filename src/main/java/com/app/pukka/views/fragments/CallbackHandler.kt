package com.app.pukka.views.fragments

import android.database.Cursor
import com.google.android.datatransport.runtime.scheduling.persistence.s
import java.util.HashSet

/**
 * Shared callback that wraps [target] and handles whichever of the implemented
 * listener interfaces is invoked.
 */
class CallbackHandler(val target: Any) :
    com.google.android.gms.tasks.h<Any?>,
    com.mukesh.b,
    net.yslibrary.android.keyboardvisibilityevent.b,
    s.a<Cursor, Any?>,
    com.google.android.gms.tasks.f<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun a(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }

    // Groups the cursor rows by the id in the first column
    @Suppress("UNCHECKED_CAST")
    override fun apply(cursor: Cursor): Any? {
        // target must be the caller's map; rows are added into it in place and null is returned,
        // so the grouping is read back from that map.
        val entriesById = target as MutableMap<Long, MutableSet<s.b>>
        while (cursor.moveToNext()) {
            val id = cursor.getLong(0)
            // The first row for an id creates its set; later rows with that id add to the same
            // set.
            var set = entriesById[id]
            if (set == null) {
                set = HashSet()
                entriesById[id] = set
            }
            set.add(s.b(cursor.getString(1), cursor.getString(2)))
        }
        return null
    }

    override fun c(isOpen: Boolean) {
        val fragment = target as ChatFragment
        // Exceptions from the view model are swallowed, so a keyboard change never passes a
        // failure to the caller.
        try {
            fragment.chatViewModel.setKeyboardVisible(isOpen)
        } catch (e: Exception) {
            // failures are ignored
        }
    }

    override fun onComplete(task: com.google.android.gms.tasks.l<Any?>) {
        (target as com.google.firebase.messaging.i0.a).b.d(null)
    }

}
