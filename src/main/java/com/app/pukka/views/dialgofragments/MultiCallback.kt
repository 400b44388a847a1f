package com.app.pukka.views.dialgofragments

import android.database.Cursor
import android.view.View
import com.google.android.datatransport.Transformer
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.gms.internal.ads.ek2
import com.google.android.gms.tasks.OnFailureListener
import java.io.ByteArrayOutputStream
import java.io.IOException

class MultiCallback(val kind: Int) : OnFailureListener, com.google.android.gms.ads.q,
    com.google.android.datatransport.runtime.scheduling.persistence.s.a<Any?, Any?>,
    Id3Decoder.FramePredicate, com.google.android.exoplayer2.mediacodec.n.f<Any?>,
    Transformer<Any?, Any?>,
    io.sentry.j0.b, io.sentry.android.core.internal.gestures.e {
    // Kind 2 advances a cursor; any other kind encodes a messaging event to bytes
    override fun apply(obj: Any?): Any {
        when (kind) {
            2 -> return (obj as Cursor).moveToNext()

            else -> {
                val encoder = com.google.firebase.messaging.r.a
                val pEEvent = obj as com.google.firebase.messaging.reporting.b
                val baos = ByteArrayOutputStream()
                // An IOException is swallowed. The caller then gets whatever bytes were written
                // before the failure, possibly an empty array.
                try {
                    encoder.a(pEEvent, baos)
                } catch (ignored: IOException) {
                }
                return baos.toByteArray()
            }
        }
    }

    override fun a(v: View): Boolean {
        // Only views that are clickable and VISIBLE pass. INVISIBLE and GONE views are rejected.
        return v.isClickable && v.visibility == View.VISIBLE
    }

    override fun evaluate(
        majorVersion: Int,
        frameId0: Int,
        frameId1: Int,
        frameId2: Int,
        frameId3: Int
    ): Boolean {
        // Matches COMM and MLLT frames. For major version 2, where ID3 frame ids have three
        // characters, COM and MLL match whatever the fourth value is.
        return (frameId0 == 'C'.code && frameId1 == 'O'.code && frameId2 == 'M'.code
                && (frameId3 == 'M'.code || majorVersion == 2)) || (frameId0 == 'M'.code
                && frameId1 == 'L'.code && frameId2 == 'L'.code
                && (frameId3 == 'T'.code || majorVersion == 2))
    }

    override fun d(`object`: Any?): Int {
        val info = `object` as com.google.android.exoplayer2.mediacodec.j
        // Scores by name: 1 for names starting with OMX.google or c2.android, -1 for the one MTK
        // raw decoder when d0.a is below 26, and 0 for everything else.
        if (info.a.startsWith("OMX.google") || info.a.startsWith("c2.android")) {
            return 1
        } else if (com.google.android.exoplayer2.util.d0.a < 26 && info.a == "OMX.MTK.AUDIO.DECODER.RAW") {
            return -1
        }
        return 0
    }

    /**
     * Failures are dropped with no logging or retry.
     */
    override fun onFailure(e: Exception) {
    }

    override fun g(): Any? {
        return null
    }

    override fun h(ek: ek2) {
    }
}
