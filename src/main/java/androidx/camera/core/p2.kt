/*
 * Runs one deferred callback chosen by opcode. The longest branch builds emoji metadata from a
 * font obtained through the loader's d(): a Typeface plus a MappedByteBuffer of the font file
 * become an androidx.emoji2.text.m. That metadata, or any failure, goes to callback h under lock
 * d_3, and loader.b() follows on both paths. The other branches cancel a request's future,
 * register a fragment's receivers, fire a pending double click, or call InformationZoneView.a.
 */
package androidx.camera.core

import android.content.Context
import android.graphics.Typeface
import android.os.Trace
import android.view.View
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.app.pukka.views.utils.DebouncedClickListener
import com.stripe.android.stripe3ds2.views.InformationZoneView
import java.nio.MappedByteBuffer

// Runs one of several small callbacks, selected by opcode.
public class p2(val opcode: Int, val target: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                val request = target as t2
                request.c_3.cancel(true)
            }
            1 -> {
                val loader = target as androidx.emoji2.text.k.b
                synchronized(loader.d_3) {
                    // With no callback h registered there is nobody to notify, so run returns
                    // before doing any loading.
                    if (loader.h == null) {
                        return
                    }
                }
                try {
                    val font = loader.d()
                    val result = font.e
                    if (result == 2) {
                        synchronized(loader.d_3) {
                        }
                    }
                    // Any result other than 0 throws, and the catch below reports it to h. For
                    // example, a result of 1 reports "fetchFonts result is not OK. (1)".
                    if (result != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($result)")
                    }
                    val metadata: androidx.emoji2.text.m
                    try {
                        // Each trace section is closed in a finally block, so begin and end calls
                        // stay paired even when building the typeface or the buffer throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context: Context = loader.a
                        val typeface: Typeface? = androidx.core.graphics.h.a.b(context, arrayOf(font), 0)
                        val buffer: MappedByteBuffer? = androidx.core.graphics.o.e(loader.a, font.a)
                        // The typeface and the buffer are both required; if either is null, the
                        // load is reported as a failure.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            metadata = androidx.emoji2.text.m(typeface, androidx.emoji2.text.l.a(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // h is read again under d_3 rather than reusing the earlier check, because the
                    // loading above ran without the lock held.
                    synchronized(loader.d_3) {
                        val callback = loader.h
                        if (callback != null) {
                            callback.b(metadata)
                        }
                    }
                    loader.b()
                } catch (error: Throwable) {
                    synchronized(loader.d_3) {
                        val callback = loader.h
                        if (callback != null) {
                            callback.a(error)
                        }
                    }
                    // b() runs after the failure report, just as it does after success.
                    loader.b()
                }
            }
            2 -> {
                val videoRecorderFragment = target as VideoRecorderFragment
                videoRecorderFragment.registerReceivers()
            }
            3 -> {
                val debouncedClickListener = target as DebouncedClickListener
                // onDoubleClick fires only while clickPending is set; otherwise the runnable does
                // nothing.
                if (debouncedClickListener.clickPending) {
                    debouncedClickListener.onDoubleClick()
                }
            }
            else -> {
                InformationZoneView.a(target as View?)
            }
        }
    }
}
