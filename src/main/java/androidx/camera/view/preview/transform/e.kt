/*
 * Collects static helpers and a few interface callbacks that share no data flow; the companion
 * holds shared instances, two string tables and a cached reflective field. The byte helpers
 * compare, XOR and join arrays or buffers and check lengths before touching any data. A group of
 * int-array accessors reads and writes records five ints wide, packing a 27-bit value and flag
 * bits into slot 1. Other helpers read JWK fields from a parsed map, search anchor lists and node
 * trees, and throw on failed argument checks. The instance methods set view flags through
 * reflection, parse an envelope AEAD key, register a callback and return fixed values.
 */
package androidx.camera.view.preview.transform

import android.graphics.Color
import android.media.MediaFormat
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.util.Log
import android.view.View

import androidx.appcompat.view.menu.s
import androidx.appcompat.widget.f1
import androidx.compose.ui.f
import androidx.compose.ui.graphics.c0
import androidx.compose.ui.node.w
import androidx.compose.ui.platform.c1
import androidx.navigation.f0
import androidx.navigation.o
import androidx.navigation.r

import com.facebook.internal.n
import com.facebook.internal.u
import com.google.android.exoplayer2.util.d0
import com.google.android.gms.ads.internal.util.g1
import com.google.android.gms.internal.ads.ac0
import com.google.android.gms.internal.ads.bs1
import com.google.android.gms.internal.ads.c42
import com.google.android.gms.internal.ads.e82
import com.google.android.gms.internal.ads.fa2
import com.google.android.gms.internal.ads.fb2
import com.google.android.gms.internal.ads.h82
import com.google.android.gms.internal.ads.k12
import com.google.android.gms.internal.ads.m12
import com.google.android.gms.internal.ads.mt
import com.google.android.gms.internal.ads.n12
import com.google.android.gms.internal.ads.nk0
import com.google.android.gms.internal.ads.p40
import com.google.android.gms.internal.ads.r22
import com.google.android.gms.internal.ads.sc2
import com.google.android.gms.internal.ads.tc2
import com.google.android.gms.internal.ads.td0
import com.google.android.gms.internal.ads.uh
import com.google.android.gms.internal.ads.uj1
import com.google.android.gms.internal.ads.vl1
import com.google.android.gms.internal.ads.w32
import com.google.android.gms.internal.ads.wd0
import com.google.android.gms.internal.ads.xm0
import com.google.gson.internal.m
import com.nimbusds.jose.jwk.g

import java.lang.reflect.Field
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.text.ParseException
import java.util.Collections
import java.util.LinkedList
import java.util.TreeMap

import org.json.JSONException
import org.json.JSONObject

public open class e : n.a, xm0, uj1, bs1, r22, m {

    public companion object {
        /**
         * Cached handle to View.mViewFlags; it stays null until W first runs, and also stays null
         * if the lookup failed.
         */
        @JvmField
        var a_4: Field? = null

        /**
         * Set after the first lookup attempt, whether it succeeded or not, so W never searches for
         * the field twice.
         */
        @JvmField
        var b_3: Boolean = false

        /**
         * Shared instances of this class; c_3, g_2, y_2, L and M are each a separate object.
         */
        @JvmField
        val c_3 = androidx.camera.view.preview.transform.e()

        @JvmField
        val d_3 = ac0(1)

        @JvmField
        val g_2 = androidx.camera.view.preview.transform.e()

        @JvmField
        val q_2 = wd0(3)

        @JvmField
        val r = td0(2)

        @JvmField
        val x = mt(2)

        @JvmField
        val y_2 = androidx.camera.view.preview.transform.e()

        @JvmField
        val B = uh(3)

        @JvmField
        val H = ac0(2)

        @JvmField
        val I = vl1()

        @JvmField
        val L = androidx.camera.view.preview.transform.e()

        @JvmField
        val M = androidx.camera.view.preview.transform.e()

        @JvmField
        val P = sc2()

        @JvmField
        val Q = tc2()

        @JvmField
        val X = arrayOf(
            "firebase_last_notification", "first_open_time", "first_visit_time",
            "last_deep_link_referrer", "user_id", "last_advertising_id_reset", "first_open_after_install",
            "lifetime_user_engagement", "session_user_engagement", "non_personalized_ads", "ga_session_number",
            "ga_session_id", "last_gclid", "session_number", "session_id"
        )

        /**
         * Holds fifteen entries, the same count as X.
         */
        @JvmField
        val Y = arrayOf(
            "_ln", "_fot", "_fvt", "_ldl", "_id", "_lair", "_fi", "_lte", "_se", "_npa",
            "_sno", "_sid", "_lgclid", "_sno", "_sid"
        )

        /**
         * Builds an element from block with androidx.compose.ui.draw.i and appends it to modifier
         * through Q; the returned modifier is the combined chain.
         */
        @JvmStatic
        fun A(modifier: f, block: (Any?) -> Unit): f {
            val inspectorInfo = c1.a_4
            return modifier.Q(androidx.compose.ui.draw.i(block))
        }

        // Compares both arrays in constant time; null arrays never match.
        @JvmStatic
        fun B(first: ByteArray?, second: ByteArray?): Boolean {
            var equal = false
            if (first != null && second != null) {
                // Arrays of different lengths return at once, so the loop's timing only hides
                // where the contents differ, not whether the lengths differ.
                if (first.size != second.size) {
                    return false
                }
                var difference = 0
                for (index in first.indices) {
                    // OR-ing every XOR means the loop always visits each byte, with no early exit
                    // on the first mismatch; for example 0x0F against 0x0E leaves bit 0x01 set,
                    // and the result stays nonzero.
                    difference = difference or (first[index].toInt() xor second[index].toInt())
                }
                if (difference == 0) {
                    equal = true
                }
            }
            return equal
        }

        /**
         * Walks the tree depth first: a node that yields a value from E0(lookupFlag) is added to
         * list and its subtree is skipped, and otherwise each child is visited in turn.
         */
        @JvmStatic
        fun C(node: androidx.compose.ui.node.n, list: ArrayList<Any?>, lookupFlag: Boolean) {
            val found = node.m2.q.E0(lookupFlag)
            // list.add returns true, so this expression is null only when found is null; that is
            // the one case that descends into the children.
            if ((if (found == null) null else list.add(found)) == null) {
                val children = node.l() as androidx.compose.runtime.collection.e.a<*>
                val size = children.a_4.c
                for (index in 0 until size) {
                    C(children.get(index) as androidx.compose.ui.node.n, list, lookupFlag)
                }
            }
        }

        // Replaces each "%s" in order; arguments left over are appended in brackets.
        @JvmStatic
        fun D(template: String, vararg args: Any?): String {
            val length = template.length
            // Sizes the buffer for the template plus about sixteen characters per argument, so
            // short arguments need no regrowth.
            val capacity = args.size * 16 + length
            val builder = StringBuilder(capacity)
            var argIndex = 0
            var templateStart = 0
            while (argIndex < args.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template.substring(templateStart, placeholderStart))
                builder.append(args[argIndex])
                templateStart = placeholderStart + 2
                argIndex++
            }
            // With D("a%sb%s", 1, 2, 3), the loop emits "a1b2" and stops at the missing third %s;
            // the empty tail is added and 3 goes into the bracket, giving "a1b2 [3]". Extra %s
            // markers with no argument stay in the text as written.
            builder.append(template.substring(templateStart))
            if (argIndex < args.size) {
                builder.append(" [")
                builder.append(args[argIndex])
                for (index in argIndex + 1 until args.size) {
                    builder.append(", ")
                    builder.append(args[index])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        /**
         * Returns the last valid index, or -1 for an empty list.
         */
        @JvmStatic
        fun E(list: List<*>): Int {
            return list.size - 1
        }

        /**
         * Maps codes 0 through 5 to the matching platform heuristic; any other code, negative ones
         * included, falls back to FIRSTSTRONG_LTR.
         */
        @JvmStatic
        fun F(direction: Int): TextDirectionHeuristic {
            val heuristic: TextDirectionHeuristic = when (direction) {
                0 -> TextDirectionHeuristics.LTR
                1 -> TextDirectionHeuristics.RTL
                2 -> TextDirectionHeuristics.FIRSTSTRONG_LTR
                3 -> TextDirectionHeuristics.FIRSTSTRONG_RTL
                4 -> TextDirectionHeuristics.ANYRTL_LTR
                5 -> TextDirectionHeuristics.LOCALE
                else -> TextDirectionHeuristics.FIRSTSTRONG_LTR
            }
            return heuristic
        }

        @JvmStatic
        fun G(element: Any?): List<Any?> {
            return Collections.singletonList(element)
        }

        @JvmStatic
        fun H(vararg elements: Any?): List<Any?> {
            // asList wraps the vararg array, so the list is backed by it and has fixed size.
            return if (elements.size > 0) elements.asList() else emptyList()
        }

        @JvmStatic
        fun I(format: MediaFormat, key: String, value: Int) {
            // -1 means no value, so the key is left unset in the format and is not stored as -1.
            if (value != -1) {
                format.setInteger(key, value)
            }
        }

        @JvmStatic
        fun J(vararg elements: Any?): ArrayList<Any?> {
            return if (elements.size == 0) ArrayList() else ArrayList(elements.asList())
        }

        /**
         * Replaces empty and one-element lists with new immutable lists; a list of two or more is
         * returned as the same object.
         */
        @JvmStatic
        fun K(list: List<Any?>): List<Any?> {
            var result = list
            when (list.size) {
                0 -> result = emptyList()
                1 -> result = G(list[0])
            }
            return result
        }

        @JvmStatic
        @Throws(ParseException::class)
        fun L(map: Map<String, Any?>): com.nimbusds.jose.a? {
            val name = androidx.compose.animation.core.c.E(map, "alg", String::class.java) as String?
            val algorithm: com.nimbusds.jose.a?
            if (name == null) {
                val none = com.nimbusds.jose.a.b
                algorithm = null
            } else {
                algorithm = com.nimbusds.jose.a(name)
            }
            return algorithm
        }

        @JvmStatic
        @Throws(ParseException::class)
        fun M(map: Map<String, Any?>): String? {
            return androidx.compose.animation.core.c.E(map, "kid", String::class.java) as String?
        }

        @JvmStatic
        @Throws(ParseException::class)
        fun N(map: Map<String, Any?>): Set<*>? {
            return com.nimbusds.jose.jwk.e.parse(androidx.compose.animation.core.c.I("key_ops", map))
        }

        @JvmStatic
        @Throws(ParseException::class)
        fun O(map: Map<String, Any?>): com.nimbusds.jose.jwk.f {
            // A "kty" value that the conversion rejects with IllegalArgumentException is turned
            // into a ParseException at offset 0, so callers handle only ParseException.
            try {
                return com.nimbusds.jose.jwk.f.a(androidx.compose.animation.core.c.E(map, "kty", String::class.java) as String?)
            } catch (exception: IllegalArgumentException) {
                throw ParseException(exception.message, 0)
            }
        }

        @JvmStatic
        @Throws(ParseException::class)
        fun P(map: Map<String, Any?>): g? {
            val value = androidx.compose.animation.core.c.E(map, "use", String::class.java) as String?
            var keyUse: g?
            if (value == null) {
                val signature = g.b
                keyUse = null
            } else {
                keyUse = g.b
                if (!value.equals(keyUse.a)) {
                    keyUse = g.c
                    if (!value.equals(keyUse.a)) {
                        if (value.trim { it <= ' ' }.isEmpty()) {
                            throw ParseException("JWK use value must not be empty or blank", 0)
                        }
                        keyUse = com.nimbusds.jose.jwk.g(value)
                    }
                }
            }
            return keyUse
        }

        @JvmStatic
        @Throws(ParseException::class)
        fun Q(map: Map<String, Any?>): LinkedList<*>? {
            val chain = androidx.appcompat.widget.l.X(
                androidx.compose.animation.core.c.E(map, "x5c", List::class.java) as List<*>?
            )
            return if (chain != null && chain.isEmpty()) null else chain
        }

        @JvmStatic
        fun R(composer: androidx.compose.runtime.g): androidx.compose.runtime.saveable.f {
            // Opens a composer group with a fixed key; the closing C call below must stay paired
            // with it, or the composer's group nesting breaks.
            composer.q(-579869653)
            val holder = com.facebook.common.disk.a.f(
                arrayOfNulls<Any>(0),
                androidx.compose.runtime.saveable.f.d, androidx.compose.runtime.saveable.h.a, composer, 4
            ) as androidx.compose.runtime.saveable.f
            // The holder's c field is filled from composer.E on each call, after the holder is
            // created or restored.
            holder.c = composer.E(androidx.compose.runtime.saveable.l.a_4) as androidx.compose.runtime.saveable.i?
            composer.C()
            return holder
        }

        // Binary search by anchor location; negative locations count from the end.
        // Returns the index, or -(insertion point + 1) when absent.
        @JvmStatic
        fun S(list: ArrayList<*>, location: Int, effectiveSize: Int): Int {
            // The list must be sorted by adjusted location, the same value the loop compares, or
            // the search can miss entries.
            var high = list.size - 1
            var low = 0
            while (low <= high) {
                val mid = (low + high) ushr 1
                var anchorLocation = (list[mid] as androidx.compose.runtime.c).a
                if (anchorLocation < 0) {
                    // A stored location of -2 with effectiveSize 10 is treated as 8.
                    anchorLocation += effectiveSize
                }
                val comparison = anchorLocation.compareTo(location)
                if (comparison < 0) {
                    low = mid + 1
                    continue
                }
                if (comparison <= 0) {
                    return mid
                }
                high = mid - 1
            }
            // For locations [2, 5, 9] and a search for 6, low ends at 2 and the method returns -3;
            // e turns that back into insertion point 2.
            low++
            return -low
        }

        // Breadth-first search through the children for the first match.
        @JvmStatic
        fun T(
            node: androidx.compose.ui.node.n,
            queue: androidx.compose.runtime.collection.e<androidx.compose.ui.node.n>
        ): w? {
            // Checks every direct child first and returns the first that yields a value from
            // E0(false); children without one are queued for the next level.
            val children = node.p()
            val size = children.c
            if (size > 0) {
                val content = children.a_4
                var index = 0
                do {
                    val child = content[index] as androidx.compose.ui.node.n
                    val found = child.m2.q.E0(false)
                    if (found != null) {
                        return found
                    }
                    queue.c(child)
                } while (++index < size)
            }
            // Queued nodes are taken from index 0 and searched with the same queue, so deeper
            // levels are visited in the order they were queued.
            while (queue.c != 0) {
                val found = T(queue.k(0) as androidx.compose.ui.node.n, queue)
                if (found != null) {
                    return found
                }
            }
            return null
        }

        @JvmStatic
        fun U(node: androidx.compose.ui.node.n): w? {
            // Starts the search with an empty queue backed by an array of sixteen slots.
            return T(node, androidx.compose.runtime.collection.e(arrayOfNulls<androidx.compose.ui.node.n>(16)))
        }

        @JvmStatic
        fun V(format: MediaFormat, list: List<*>) {
            // Stores each byte array as a codec-specific data buffer, with keys built by s.c from
            // "csd-" and the list index; every element must be a ByteArray.
            for (index in 0 until list.size) {
                format.setByteBuffer(s.c("csd-", index), ByteBuffer.wrap(list[index] as ByteArray))
            }
        }

        @JvmStatic
        fun X() {
            // Always throws; callers use it to report an index that went past the Int range.
            throw ArithmeticException("Index overflow has happened.")
        }

        @JvmStatic
        fun Y(subClassName: String?, baseClass: kotlin.reflect.c<*>) {
            // The message depends on whether a subclass name was found: null means the class
            // discriminator was missing.
            val scope = "in the scope of '" + baseClass.d() + "'"
            throw kotlinx.serialization.i(
                if (subClassName == null)
                    f1.c("Class discriminator was missing and no default polymorphic serializers were registered ", scope)
                else
                    "Class '" + subClassName + "' is not registered for polymorphic serialization " + scope +
                        ".\nMark the base class as 'sealed' or register the serializer explicitly."
            )
        }

        @JvmStatic
        fun Z(color: Int): String {
            // Alpha is scaled to 0 through 1 with three decimals; an alpha of 128 prints as
            // 128/255 ≈ 0.502.
            return d0.k(
                "rgba(%d,%d,%d,%.3f)", Color.red(color), Color.green(color), Color.blue(color),
                Color.alpha(color) / 255.0
            )
        }

        @JvmStatic
        fun a(): androidx.compose.ui.graphics.t {
            return androidx.compose.ui.graphics.t(0)
        }

        // Writes first XOR second into output, advancing all three buffers.
        @JvmStatic
        fun a0(output: ByteBuffer, first: ByteBuffer, second: ByteBuffer, length: Int) {
            // All four lengths are checked before the loop, so a bad call throws without advancing
            // any buffer.
            if (length < 0 || first.remaining() < length || second.remaining() < length || output.remaining() < length) {
                throw IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.")
            }
            for (index in 0 until length) {
                output.put((first.get().toInt() xor second.get().toInt()).toByte())
            }
        }

        // Group slots are five ints wide.
        @JvmStatic
        fun b(group: Int, groups: IntArray): Int {
            // Returns slot 3 of the group's record; group 2 reads groups[13].
            return groups[group * 5 + 3]
        }

        @JvmStatic
        fun b0(first: ByteArray, firstOffset: Int, secondOffset: Int, second: ByteArray, length: Int): ByteArray {
            // Writing size - length < offset rather than offset + length > size avoids Int
            // overflow when offset is large.
            if (length < 0 || first.size - length < firstOffset || second.size - length < secondOffset) {
                throw IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.")
            }
            val result = ByteArray(length)
            for (index in 0 until length) {
                // Bytes are read from each array at its own offset, so the two source ranges may
                // start at different positions.
                result[index] = (first[index + firstOffset].toInt() xor second[index + secondOffset].toInt()).toByte()
            }
            return result
        }

        @JvmStatic
        fun c(group: Int, groups: IntArray): Boolean {
            // Tests bit 28 (0x10000000) of the group's slot 1.
            return (groups[group * 5 + 1] and 0x10000000) != 0
        }

        @JvmStatic
        fun c0(first: ByteArray, second: ByteArray): ByteArray {
            // Lengths must match because the whole of both arrays is XORed from offset 0.
            if (first.size != second.size) {
                throw IllegalArgumentException("The lengths of x and y should match.")
            }
            return b0(first, 0, 0, second, first.size)
        }

        @JvmStatic
        fun d(group: Int, groups: IntArray): Boolean {
            // Tests bit 30 (0x40000000) of the group's slot 1.
            return (groups[group * 5 + 1] and 0x40000000) != 0
        }

        // Maps an ordinal to its one-based value, falling back to 1.
        @JvmStatic
        fun d0(ordinal: Int): Int {
            // Ordinals 0 through 5 return 1 through 6, and any other ordinal returns 1; ordinal 2,
            // for example, gives 3.
            val values = intArrayOf(1, 2, 3, 4, 5, 6)
            for (index in 0 until 6) {
                val value = values[index]
                val valueOrdinal = value - 1
                if (value == 0) {
                    throw NullPointerException()
                }
                if (valueOrdinal == ordinal) {
                    return value
                }
            }
            return 1
        }

        @JvmStatic
        fun e(list: ArrayList<*>, location: Int, effectiveSize: Int): Int {
            var index = S(list, location, effectiveSize)
            // Turns S's negative result back into an insertion point: -3 becomes 2; a found index
            // is returned unchanged.
            if (index < 0) {
                index++
                index = -index
            }
            return index
        }

        @JvmStatic
        fun e0(ordinal: Int): Int {
            // Returns ordinal + 1 for ordinals 0 through 13 and 0 for any other value.
            return when (ordinal) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                7 -> 8
                8 -> 9
                9 -> 10
                10 -> 11
                11 -> 12
                12 -> 13
                13 -> 14
                else -> 0
            }
        }

        @JvmStatic
        @Throws(p40::class)
        fun f0(message: String?, condition: Boolean) {
            // Throws a p40 built by p40.a with the message and no cause when the condition is
            // false.
            if (!condition) {
                throw p40.a(message, null)
            }
        }

        @JvmStatic
        fun g(group: Int, groups: IntArray): Int {
            // The low 27 bits of slot 1 hold the group's value; the bits above them are flags.
            return groups[group * 5 + 1] and 0x7ffffff
        }

        @JvmStatic
        fun h(group: Int, groups: IntArray): Int {
            val address = group * 5
            val offset = groups[address + 4]
            // Shifts slot 1 right by 28 and passes the result to x, then adds slot 4; top bits
            // 0x50000000 give 5, x(5) is 2, so the result is slot 4 plus 2.
            return x(groups[address + 1] shr 28) + offset
        }

        @JvmStatic
        fun j(group: Int, value: Int, groups: IntArray) {
            // Rejects negative values with IllegalArgumentException before writing slot 3.
            require(value >= 0)
            groups[group * 5 + 3] = value
        }

        @JvmStatic
        fun k(group: Int, value: Int, groups: IntArray) {
            // The value must fit the 27-bit field that g reads; the mask below keeps the top five
            // bits of slot 1, flags included, as they were.
            require(value >= 0 && value < 134217727)
            val address = group * 5 + 1
            groups[address] = value or (groups[address] and 0xf8000000.toInt())
        }

        @JvmStatic
        fun l(throwable: Throwable, exception: Throwable) {
            // addSuppressed throws when an exception is asked to suppress itself, so the same
            // object is skipped.
            if (throwable !== exception) {
                throwable.addSuppressed(exception)
            }
        }

        @JvmStatic
        fun m(vararg elements: Any?): ArrayList<Any?> {
            return if (elements.size == 0) ArrayList() else ArrayList(elements.asList())
        }

        @JvmStatic
        fun n(builder: StringBuilder, value: Any?) {
            // Output looks like "Name{1a2b3c": a class whose simple name is empty, such as an
            // anonymous class, uses the part of its full name after the last dot.
            if (value == null) {
                builder.append("null")
            } else {
                var simpleName = value.javaClass.simpleName
                if (simpleName.length <= 0) {
                    simpleName = value.javaClass.name
                    var lastIndexOf = simpleName.lastIndexOf('.')
                    if (lastIndexOf > 0) {
                        lastIndexOf++
                        simpleName = simpleName.substring(lastIndexOf)
                    }
                }
                builder.append(simpleName)
                builder.append('{')
                builder.append(Integer.toHexString(System.identityHashCode(value)))
            }
        }

        // Contrast ratio between the composited colors.
        @JvmStatic
        fun o(overlayColor: Long, alpha: Float, topColor: Long, baseColor: Long): Float {
            val composite = com.google.android.gms.common.wrappers.a.i(c0.b(overlayColor, alpha), baseColor)
            // Adding 0.05 to both values keeps the divisor above zero, and dividing the larger by
            // the smaller keeps the result at 1 or more: 1.05 against 0.05 gives 21.
            val first = com.google.android.gms.common.wrappers.a.K(com.google.android.gms.common.wrappers.a.i(topColor, composite)) +
                0.05f
            val second = com.google.android.gms.common.wrappers.a.K(composite) + 0.05f
            return Math.max(first, second) / Math.min(first, second)
        }

        @JvmStatic
        fun p(value: Boolean?) {
            // Null passes; only an explicit false throws.
            if (value != null && !value) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun q(message: String?, condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun r(vararg values: Any?) {
            val length = values.size
            for (index in 0 until length) {
                if (values[index] == null) {
                    // The message gives the position of the first null, for example "at index 2".
                    throw NullPointerException(StringBuilder(20).append("at index ").append(index).toString())
                }
            }
        }

        @JvmStatic
        fun t(value: Any?, message: String?) {
            if (value == null) {
                // A null message becomes the text "null" through toString.
                throw NullPointerException(message.toString())
            }
        }

        @JvmStatic
        fun u(condition: Boolean) {
            if (!condition) {
                throw IllegalStateException()
            }
        }

        @JvmStatic
        fun v(
            builder: androidx.navigation.t,
            route: String,
            arguments: List<*>,
            content: Function3<Any?, Any?, Any?, Unit>,
            mask: Int
        ) {
            // Mask bit 2 replaces the argument list with an empty one; mask bit 4 decides whether
            // the deep-link list is reset.
            var deepLinks: Iterable<*>? = emptyList<Any?>()
            var args = arguments
            if ((mask and 2) != 0) {
                args = emptyList<Any?>()
            }
            if ((mask and 4) == 0) {
                deepLinks = emptyList<Any?>()
            }
            val links = deepLinks!!
            val provider = builder.g
            // Gets the navigator for androidx.navigation.compose.d from the builder's provider and
            // builds the destination from content.
            val navigator = provider.b(f0.a.a(androidx.navigation.compose.d::class.java)) as androidx.navigation.compose.d
            val destination: r = androidx.navigation.compose.d.a(navigator, content)
            destination.o(route)
            // Each argument entry must be an androidx.navigation.d; its a field is the key and its
            // b field the value stored in the destination's r_2 map.
            for (entry in args) {
                val argument = entry as androidx.navigation.d
                val name = argument.a
                val value = argument.b
                destination.r_2.put(name, value)
            }
            for (link in links) {
                destination.c(link as o)
            }
            builder.i.add(destination)
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun w(vararg arrays: ByteArray): ByteArray {
            var total = 0
            for (array in arrays) {
                // Checked before adding, so the sum can never wrap: a total of Int.MAX_VALUE - 10
                // followed by a 20-byte array throws.
                if (total > Int.MAX_VALUE - array.size) {
                    throw GeneralSecurityException("exceeded size limit")
                }
                total += array.size
            }
            val result = ByteArray(total)
            var offset = 0
            for (array in arrays) {
                System.arraycopy(array, 0, result, offset, array.size)
                offset += array.size
            }
            return result
        }

        @JvmStatic
        fun x(kind: Int): Int {
            // For 0 through 7 this equals the number of set bits, so 3 (binary 011) gives 2; any
            // other input, negative values included, gives 3.
            return when (kind) {
                0 -> 0
                1, 2, 4 -> 1
                3, 5, 6 -> 2
                else -> 3
            }
        }

        /**
         * Same pattern as A, but the element is built by androidx.compose.ui.draw.c from onDraw.
         */
        @JvmStatic
        fun y(modifier: f, onDraw: (Any?) -> Unit): f {
            val inspectorInfo = c1.a_4
            return modifier.Q(androidx.compose.ui.draw.c(onDraw))
        }

        @JvmStatic
        fun z(block: (Any?) -> Any?): f {
            // Builds a new modifier from the base f.a.a with an element made by
            // androidx.compose.ui.draw.g, without taking an existing chain.
            return androidx.compose.ui.e.a(f.a.a, c1.a_4, androidx.compose.ui.draw.g(block))
        }
    }

    // Sets the given flags in View.mViewFlags through reflection, clearing bits 0xc first.
    public fun W(flags: Int, view: View) {
        // The field is looked up once across all instances; the result lives in the companion and
        // is shared.
        if (!b_3) {
            try {
                a_4 = View::class.java.getDeclaredField("mViewFlags")
                a_4!!.isAccessible = true
            } catch (exception: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            b_3 = true
        }
        val field = a_4
        if (field != null) {
            try {
                val current = field.getInt(view)
                // Only the bits in 0xc are replaced, e.g. current 0x0d with flags 0x4 becomes
                // 0x05; if access is refused, the exception is ignored and the flags stay as they
                // were.
                a_4!!.setInt(view, flags or (current and 0xc.inv()))
            } catch (exception: IllegalAccessException) {
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun f(serialization: c42): com.facebook.fresco.animation.bitmap.preparation.d {
        // The type URL is checked first, then the output prefix type, then the version, so a key
        // with the wrong URL fails before its contents are parsed.
        val key = serialization as w32
        val parser = n12.a_4
        if (!key.a.equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
            throw IllegalArgumentException("Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseKey")
        }
        try {
            // Parsing errors of type fb2 are wrapped in GeneralSecurityException, so callers see
            // only that exception type.
            val format = e82.A(key.c, fa2.c)
            if (key.e != h82.RAW) {
                throw GeneralSecurityException(
                    "KmsEnvelopeAeadKeys are only accepted with OutputPrefixType RAW, got " + format
                )
            }
            if (format.x() != 0) {
                throw GeneralSecurityException(
                    "KmsEnvelopeAeadKeys are only accepted with version 0, got " + format
                )
            }
            // The parsed format's B value is converted to parameters, and the key object returned
            // wraps only those parameters.
            val parameters: m12 = n12.a(format.B())
            return k12(parameters)
        } catch (exception: fb2) {
            throw GeneralSecurityException("Parsing KmsEnvelopeAeadKey failed: ", exception)
        }
    }

    override fun i(enabled: Boolean) {
        // Does nothing when disabled; when enabled, the body runs only if crashshield.a.b returns
        // false for the class.
        if (enabled) {
            val state = com.facebook.appevents.n.a
            if (!com.facebook.internal.instrument.crashshield.a.b(com.facebook.appevents.n::class.java)) {
                try {
                    val callback = com.facebook.appevents.m()
                    // The callback is added to u.e_3 before u.c() runs, so that call can already
                    // see it; any throwable is passed to crashshield.a.a instead of reaching the
                    // caller.
                    u.e_3.add(callback)
                    u.c()
                } catch (exception: Throwable) {
                    com.facebook.internal.instrument.crashshield.a.a(com.facebook.appevents.n::class.java, exception)
                }
            }
        }
    }

    override fun s(): Any {
        // Returns a new, empty TreeMap on every call, so callers never share it.
        return TreeMap<Any?, Any?>()
    }

    override fun zza(): Any {
        // Always throws IllegalStateException.
        throw IllegalStateException()
    }

    @Throws(JSONException::class)
    override fun zza(value: Any): Any {
        // Logs the signals indented two spaces per level and returns the same object; the cast
        // fails for anything that is not a JSONObject.
        val signals = value as JSONObject
        g1.k("GMS AdRequest Signals: ")
        g1.k(signals.toString(2))
        return signals
    }

    /**
     * The value must be an nk0; its zzb is called and nothing is returned.
     */
    override fun zza_7(value: Any) {
        (value as nk0).zzb()
    }
}
