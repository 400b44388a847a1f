/*
 * Implements several callback interfaces in one class, each casting the shared owner to the type
 * its callback needs. The callbacks record breadcrumbs under a lock, mark cursor rows with
 * MAX_RETRIES_REACHED, reset a subtitle buffer and add it back to the owner's list, and report a
 * place lookup failure. They also schedule an autofocus task and turn a messaging response bundle
 * into a token or an IOException.
 */
package androidx.camera.camera2.internal

import android.database.Cursor
import android.os.Bundle
import android.util.Log
import java.io.IOException

/** Forwards several single-method callbacks to [owner]. */
class m(@JvmField val owner: Any?) : androidx.concurrent.futures.b.c<Any?>, com.google.android.gms.tasks.g,
    com.google.android.material.navigation.f.c, com.google.android.datatransport.runtime.scheduling.persistence.s.a<Any?, Any?>,
    com.google.android.exoplayer2.decoder.h.a<com.google.android.exoplayer2.decoder.h>,
    com.google.firebase.crashlytics.internal.breadcrumbs.b, com.google.android.gms.tasks.c<Any?, Any?> {
    override fun a(a: com.google.firebase.crashlytics.internal.breadcrumbs.a) { val c = owner as com.google.firebase.crashlytics.a
        synchronized(c) {
            // While the handler b is an instance of breadcrumbs.c, each breadcrumb is also added
            // to list c; the lock keeps the check, the add and the forwarding together.
            if (c.b is com.google.firebase.crashlytics.internal.breadcrumbs.c) c.c.add(a)
            c.b.a(a)
        }
    }
    override fun apply(o: Any?): Any? { val s = owner as com.google.android.datatransport.runtime.scheduling.persistence.s; val cursor = o as Cursor
        com.google.android.datatransport.runtime.scheduling.persistence.s.q
        while (cursor.moveToNext()) s.m(cursor.getInt(0), com.google.android.datatransport.runtime.firebase.transport.c.a.MAX_RETRIES_REACHED, cursor.getString(1))
        return null
    }
    override fun b(h: com.google.android.exoplayer2.decoder.h) { val c = owner as com.google.android.exoplayer2.text.cea.c
        val b = h as com.google.android.exoplayer2.text.cea.c.b
        b.a = 0; b.c = null; c.b_3.add(b)
    }
    @Suppress("UNCHECKED_CAST")
    override fun e(e: Exception) { val block = owner as (Any) -> Unit
        if (e is com.google.android.gms.common.api.b) Log.e("PlacesAutoComplete", "Place not found: ${e.a.b}")
        block.invoke(kotlin.collections.w.a_4)
    }
    override fun f(a: androidx.concurrent.futures.b.a<Any?>): Any? { val control: u = owner as u; val task = o(0, control, a)
        control.c.execute(task); return "triggerAf"
    }
    override fun then(l: com.google.android.gms.tasks.l<Any?>): Any? {
        val response = l.m(IOException::class.java) as Bundle?
            ?: throw IOException("SERVICE_NOT_AVAILABLE")
        // The order matters: a registration id comes first, then "unregistered", then "error",
        // where "RST" becomes INSTANCE_ID_RESET. A bundle with none of these fails as
        // SERVICE_NOT_AVAILABLE, and so does a null result.
        if (response.getString("registration_id") != null) return response.getString("registration_id")
        val error = response.getString("unregistered")
        if (error != null) return error
        val error2 = response.getString("error")
        if ("RST" == error2) throw IOException("INSTANCE_ID_RESET")
        if (error2 != null) throw IOException(error2)
        Log.w("FirebaseMessaging", "Unexpected response: $response", Throwable())
        throw IOException("SERVICE_NOT_AVAILABLE")
    }
}
