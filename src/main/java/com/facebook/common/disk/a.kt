/*
 * Holds unrelated helpers on one class. The instance methods parse a key template after checking
 * its type URL, build a concurrent sorted map, and implement two zza callbacks. The companion
 * holds shared instances and tables, plus static helpers. These helpers build AVC and HEVC codec
 * strings, run an undelivered-element handler while collecting its failure, render a Drawable into
 * a Bitmap sized for a target, and remember a saveable value in a composition. The helpers share
 * no state except the profileSpaceNames table, which the HEVC builder reads.
 */
package com.facebook.common.disk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.camera.camera2.internal.w0
import androidx.camera.view.preview.transform.d
import androidx.camera.view.preview.transform.e
import androidx.compose.runtime.l0
import androidx.compose.runtime.saveable.i
import androidx.compose.runtime.saveable.n
import androidx.compose.runtime.saveable.o
import androidx.compose.runtime.z0
import bolts.j
import coil.size.f
import coil.util.c
import com.android.billingclient.api.r
import com.google.android.exoplayer2.util.d0
import com.google.android.exoplayer2.util.s
import com.google.android.gms.internal.ads.ac0
import com.google.android.gms.internal.ads.fa2
import com.google.android.gms.internal.ads.fb2
import com.google.android.gms.internal.ads.g82
import com.google.android.gms.internal.ads.l32
import com.google.android.gms.internal.ads.n12
import com.google.android.gms.internal.ads.tj1
import com.google.android.gms.internal.ads.x32
import com.google.android.gms.internal.ads.xm0
import com.google.android.gms.internal.ads.yy1
import com.google.android.gms.internal.ads.zk0
import com.google.android.gms.internal.measurement.ba
import com.google.android.gms.measurement.internal.p1
import com.google.gson.internal.ObjectConstructor
import java.security.GeneralSecurityException
import java.util.concurrent.ConcurrentSkipListMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.a0

class a : xm0, l32, p1, ObjectConstructor<Any> {

    /**
     * Only the KMS envelope AEAD key type URL is accepted; any other URL raises
     * IllegalArgumentException rather than the declared GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    override fun n(serialization: x32): yy1 {
        val keyTemplate = serialization.b
        if (keyTemplate.D() != "type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey") {
            throw IllegalArgumentException(
                "Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseParameters: " + keyTemplate.D()
            )
        }
        val keyFormat: g82
        // A parse failure (fb2) from the template's C() bytes is rethrown as
        // GeneralSecurityException, and the parsed format is passed to n12.a for the result.
        try {
            keyFormat = g82.B(keyTemplate.C(), fa2.c)
        } catch (exception: fb2) {
            throw GeneralSecurityException("Parsing KmsEnvelopeAeadKeyFormat failed: ", exception)
        }
        return n12.a(keyFormat)
    }

    /**
     * Each call returns a new empty map ordered by natural key order, so stored keys must be
     * mutually Comparable.
     */
    override fun construct(): Any = ConcurrentSkipListMap<Any, Any>()

    override fun zza(): Any? = ba.b.zza().g()

    /**
     * Any value that is not a zk0 fails with ClassCastException.
     */
    override fun zza(value: Any?) {
        (value as zk0).zzq()
    }

    companion object {
        @JvmField
        var sharedInstance: a? = null

        @JvmField
        val startCode = byteArrayOf(0, 0, 0, 1)

        /**
         * Indexed by the profile space value read in buildHevcCodecString, with one entry for each
         * of the values 0 to 3.
         */
        @JvmField
        val profileSpaceNames = arrayOf("", "A", "B", "C")

        @JvmField
        val adsDefault = ac0(0)

        @JvmField
        val defaultInstance = a()

        @JvmField
        val adsTaskDefault = tj1(0)

        @JvmField
        val secondaryInstance = a()

        @JvmField
        val tertiaryInstance = a()

        @JvmField
        val scratchBytes = ByteArray(1024)

        @JvmField
        val scratchInts = IntArray(1024)

        /**
         * Each field is printed as at least two uppercase hex digits; for example, profile 100,
         * flags 0 and level 31 give avc1.64001F.
         */
        @JvmStatic
        fun buildAvcCodecString(profileIdc: Int, constraintsFlagsAndReservedZero2Bits: Int, levelIdc: Int): String =
            String.format("avc1.%02X%02X%02X", profileIdc, constraintsFlagsAndReservedZero2Bits, levelIdc)

        /**
         * Fields are taken from bits in a fixed order: j(24) first, then e(2) for profile space,
         * d() for tier, e(5) for profile, 32 d() calls for compatibility flags, six e(8) calls for
         * constraint bytes and e(8) for level.
         */
        @JvmStatic
        fun buildHevcCodecString(bits: s): String {
            bits.j(24)
            val profileSpace = bits.e(2)
            val tierFlag = bits.d()
            val profileIdc = bits.e(5)
            var profileCompatibilityFlags = 0
            // Call i sets bit i, so the first flag read lands in the lowest bit; if only the first
            // two calls return true, the value is 3.
            for (i in 0..31) {
                if (bits.d()) {
                    profileCompatibilityFlags = profileCompatibilityFlags or (1 shl i)
                }
            }
            val constraintBytes = IntArray(6)
            for (i in 0..5) {
                constraintBytes[i] = bits.e(8)
            }
            val levelIdc = bits.e(8)
            // The pattern passed to d0.k holds the space name, profile, the flags in hex, H for
            // high tier or L otherwise, and the level.
            val codecString = StringBuilder(
                d0.k(
                    "hvc1.%s%d.%X.%c%d", profileSpaceNames[profileSpace], profileIdc, profileCompatibilityFlags,
                    if (tierFlag) 'H' else 'L', levelIdc
                )
            )
            // Trailing zero constraint bytes are left out
            var numConstraintBytes = 6
            // For example, constraint bytes 90,0,0,0,0,0 leave one byte and append .5A, while six
            // zero bytes append nothing.
            while (numConstraintBytes > 0 && constraintBytes[numConstraintBytes - 1] == 0) {
                numConstraintBytes--
            }
            for (j in 0 until numConstraintBytes) {
                codecString.append(String.format(".%02X", constraintBytes[j]))
            }

            return codecString.toString()
        }

        @JvmStatic
        fun callUndeliveredElement(onUndeliveredElement: (Any?) -> Unit, element: Any?, context: CoroutineContext) {
            val exception = callUndeliveredElementCatching(onUndeliveredElement, element, null)
            if (exception != null) {
                a0.a(context, exception)
            }
        }

        /**
         * If there is no earlier j, or its cause is this same throwable, a handler failure yields
         * a new j. Otherwise the failure goes to e.l with the earlier j, which is returned. A
         * normal run returns undeliveredException unchanged.
         */
        @JvmStatic
        fun callUndeliveredElementCatching(onUndeliveredElement: (Any?) -> Unit, element: Any?, undeliveredException: j?): j? {
            try {
                onUndeliveredElement.invoke(element)
            } catch (exception: Throwable) {
                if (undeliveredException == null || undeliveredException.cause === exception) {
                    return j("Exception in undelivered element handler for $element", exception)
                }
                e.l(undeliveredException, exception)
            }
            return undeliveredException
        }

        @JvmStatic
        fun convertToBitmap(
            drawable: Drawable,
            config: Bitmap.Config?,
            size: coil.size.g,
            scale: f,
            allowInexactSize: Boolean
        ): Bitmap {
            // A BitmapDrawable's own bitmap is returned as is when its config matches the request,
            // with null or HARDWARE meaning ARGB_8888. Either inexact sizes must be allowed or
            // coil.decode.f.a must give exactly 1.0 for the target; when d.T(size) holds, the
            // bitmap's own size is that target.
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                val safeConfig = if (config != null && config != Bitmap.Config.HARDWARE) config else Bitmap.Config.ARGB_8888
                if (bitmap.config == safeConfig && (allowInexactSize || coil.decode.f.a(
                        bitmap.width,
                        bitmap.height,
                        if (d.T(size)) bitmap.width else c.d(size.a, scale),
                        if (d.T(size)) bitmap.height else c.d(size.b, scale),
                        scale
                    ) == 1.0)
                ) {
                    return bitmap
                }
            }
            val mutableDrawable = drawable.mutate()
            // The base size comes from the bitmap, else from the intrinsic size, and non-positive
            // values fall back to 512. For example, an intrinsic width of -1 becomes 512.
            var width = (mutableDrawable as? BitmapDrawable)?.bitmap?.width ?: mutableDrawable.intrinsicWidth
            if (width <= 0) {
                width = 512
            }
            var height = (mutableDrawable as? BitmapDrawable)?.bitmap?.height ?: mutableDrawable.intrinsicHeight
            if (height <= 0) {
                height = 512
            }
            val multiplier = coil.decode.f.a(
                width,
                height,
                if (d.T(size)) width else c.d(size.a, scale),
                if (d.T(size)) height else c.d(size.b, scale),
                scale
            )
            // The base size times the multiplier goes through r.a; for example, 512 with a
            // multiplier of 0.5 passes 256.0.
            val bitmapWidth = r.a(width * multiplier)
            val bitmapHeight = r.a(multiplier * height)
            // HARDWARE is swapped for ARGB_8888 because the result is drawn into through a
            // software Canvas.
            val result = Bitmap.createBitmap(
                bitmapWidth,
                bitmapHeight,
                if (config == null || config == Bitmap.Config.HARDWARE) Bitmap.Config.ARGB_8888 else config
            )
            // The drawable's bounds are saved, stretched over the new bitmap for drawing, then
            // restored, so the drawable keeps its previous bounds.
            val bounds = mutableDrawable.bounds
            val left = bounds.left
            val top = bounds.top
            val right = bounds.right
            val bottom = bounds.bottom
            mutableDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight)
            mutableDrawable.draw(Canvas(result))
            mutableDrawable.setBounds(left, top, right, bottom)
            return result
        }

        @JvmStatic
        fun rememberSaveable(
            inputs: Array<Any?>,
            saver: o?,
            init: () -> Any?,
            composer: androidx.compose.runtime.g,
            defaults: Int
        ): Any? {
            var currentSaver = saver
            composer.q(1059366159)
            // The bit with value 2 in defaults stands for an omitted saver, and n.a is used
            // instead.
            if (defaults and 2 != 0) {
                currentSaver = n.a
            }
            composer.q(1059366416)
            val keyHash = composer.z()
            androidx.camera.core.impl.utils.d.C(36)
            // The Int from composer.z() written in base 36 is the registry key; for example, 35
            // gives z.
            val finalKey = Integer.toString(keyHash, 36)
            composer.C()
            val nonNullSaver = currentSaver as o
            val registry = composer.E(androidx.compose.runtime.saveable.l.a) as i?
            val copiedInputs = inputs.copyOf()
            composer.q(-3685570)
            var invalid = false
            // Each input is checked through composer.D, and one changed input is enough to rebuild
            // the value.
            for (input in copiedInputs) {
                invalid = invalid or composer.D(input)
            }
            var value = composer.r()
            val empty = androidx.compose.runtime.g.a.a
            // On rebuild, or when the slot holds the empty marker, a registry entry is converted
            // through the saver's b. If there is no entry or the conversion gives null, init
            // supplies the value, which is then stored in the slot.
            if (invalid || value === empty) {
                val restored = registry?.d(finalKey)
                value = if (restored != null) nonNullSaver.b.invoke(restored) else null
                if (value == null) {
                    value = init.invoke()
                }
                composer.l(value)
            }
            composer.C()
            composer.q(-3687241)
            var state = composer.r()
            // A second slot keeps a holder built once by w0.R, and the current saver is written
            // into it on every call.
            if (state === empty) {
                state = w0.R(nonNullSaver)
                composer.l(state)
            }
            composer.C()
            val saverState = state as z0
            saverState.setValue(nonNullSaver)
            // Without a registry the value lives only in the composition slot, and l0.b is
            // skipped.
            if (registry != null) {
                l0.b(
                    registry,
                    finalKey,
                    value,
                    androidx.compose.runtime.saveable.d(registry, finalKey, saverState, value),
                    composer
                )
            }
            composer.C()
            return value
        }
    }
}
