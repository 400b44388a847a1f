package androidx.camera.camera2.internal

import android.content.Intent
import android.util.JsonReader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.internal.ads.zg1
import java.io.IOException
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider

/**
 * Shared string and broadcast helpers, plus small callback implementations.
 */
class t : androidx.arch.core.util.Function<Any?, Any?>, com.google.android.gms.tasks.g,
    com.google.android.exoplayer2.upstream.cache.g,
    com.google.firebase.crashlytics.internal.model.serialization.a.a_2<Any?>,
    com.google.android.exoplayer2.extractor.k {

    override fun apply(input: Any?): Any? {
        val cameraX = input as androidx.camera.core.z?
        val provider = androidx.camera.lifecycle.b.c_3
        provider.b_3 = cameraX
        return provider
    }

    override fun e(exception: Exception) {
        // Failures are ignored.
    }

    @Throws(IOException::class)
    override fun f(reader: JsonReader): Any? {
        return com.google.firebase.crashlytics.internal.model.serialization.a.d(reader)
    }

    override fun g(): Array<com.google.android.exoplayer2.extractor.h> {
        return arrayOf<com.google.android.exoplayer2.extractor.h>(com.google.android.exoplayer2.extractor.ogg.c())
    }

    companion object {
        @JvmStatic
        fun b(prefix: String?, suffix: String?): String {
            return prefix + suffix
        }

        @JvmStatic
        fun c(builder: StringBuilder, value: Long, suffix: Char): String {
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
        fun h(sequence: org.bouncycastle.asn1.u, builder: StringBuilder): String {
            builder.append(sequence.size())
            return builder.toString()
        }

        @JvmStatic
        fun i(
            builder: StringBuilder,
            suffix: String?,
            provider: ConfigurableProvider,
            key: String?,
            next: String?
        ): StringBuilder {
            builder.append(suffix)
            provider.addAlgorithm(key, builder.toString())
            return StringBuilder().append(next)
        }

        @JvmStatic
        fun j(
            first: Int,
            second: Int,
            identifier: org.bouncycastle.asn1.o,
            map: HashMap<in Int?, in org.bouncycastle.pqc.crypto.xmss.p>,
            key: Int?
        ) {
            map.put(key, org.bouncycastle.pqc.crypto.xmss.p(first, second, identifier))
        }

        @JvmStatic
        fun k(value: Any?) {
            throw NullPointerException()
        }

        @JvmStatic
        fun l(prefix: String, value: Int, label: String?) {
            zg1.e(label, StringBuilder(prefix).append(value).toString())
        }

        @JvmStatic
        fun m(action: String?, name: String?, value: Int, manager: LocalBroadcastManager) {
            manager.c(Intent(action).putExtra(name, value))
        }
    }
}
