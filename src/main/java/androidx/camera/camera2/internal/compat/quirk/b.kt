/*
 * Wires callbacks and one-line static helpers. The class implements three callback interfaces: `e`
 * ignores the exception it is given, and `d` hands component creation to
 * `FirebaseMessagingRegistrar.a`. The companion's helpers either append to a caller's
 * `StringBuilder` and return its full text, register an algorithm under an accumulated name, add a
 * `Region` to a list, or build a map.
 */
package androidx.camera.camera2.internal.compat.quirk

import com.amazonaws.regions.Region
import com.google.android.exoplayer2.upstream.cache.i
import com.google.android.gms.tasks.g
import com.google.firebase.components.d
import com.google.firebase.components.u
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import org.bouncycastle.asn1.o
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider

class b : i.a, g, d<Any> {

companion object {

        @JvmStatic
        fun addRegion(
            name: String,
            s: String,
            regions: ArrayList<Region>,
        ): Region {

            // The same `Region` instance is both added to the caller's list and returned, so the
            // caller can keep using it.
            val region = Region(name,s)
            regions.add(region)
            return region
        }

    @JvmStatic
    fun appendMessage(exception: Exception, stringBuilder: StringBuilder): String {
        // A null message is appended as the text "null".
        stringBuilder.append(exception.message)
        return stringBuilder.toString()
    }

    @JvmStatic
    fun addAlgorithm(
        stringBuilder: StringBuilder,
        s: o,
        provider: ConfigurableProvider,
        s1: String,
        s2: String,
    ): StringBuilder {
        // The caller's builder is mutated: the algorithm key is its existing text followed by `s`.
        // The method returns a new builder seeded with `s2`, not the one passed in.
        stringBuilder.append(s)
        provider.addAlgorithm(stringBuilder.toString(), s1)
        return StringBuilder(s2)
    }

    @JvmStatic
    fun newClassMap(
        type: Class<*>,
        encoder: com.google.firebase.encoders.proto.a
    ): HashMap<Class<*>, com.google.firebase.encoders.proto.a> {
        // Each call returns a new map holding exactly one class-to-encoder entry.
        val map = java.util.HashMap<Class<*>, com.google.firebase.encoders.proto.a>()
        map.put(type, encoder)
        return map
    }
    @JvmStatic
    fun appendExceptionString(exception: Exception, stringBuilder: StringBuilder):String
    {
        // Unlike `appendMessage`, this appends the exception's `toString()`, which normally
        // includes the class name as well as the message.
        stringBuilder.append(exception.toString())
        return stringBuilder.toString()
    }
    @JvmStatic
    fun appendChar(
        stringBuilder: StringBuilder,
        s: String,
        c: Char,
    ): String {

        stringBuilder.append(s)
        stringBuilder.append(c)
        return stringBuilder.toString()
    }
}

    override fun e(exception: Exception) {
        // Failures are ignored.
    }
    override fun d(componentContainer: u): Any {
       return FirebaseMessagingRegistrar.a(componentContainer)
    }
}
