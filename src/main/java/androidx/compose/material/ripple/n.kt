/*
 * Bundles unrelated roles in one class, chosen by constructor, with the untyped slots b_3 and c
 * reused per role and a_4 as an integer tag. Roles include: two maps pairing indication instances
 * with ripple hosts; a measurement service whose upload reply updates a SQLite queue; a key and
 * random source for a signature over a byte-reversed digest; an AES key size and variant for
 * building s02; and a collector that future callbacks update under its lock. Each method casts the
 * slots to its own role's types, so calling it on an instance built for another role throws
 * ClassCastException.
 */
package androidx.compose.material.ripple

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.SystemClock
import androidx.compose.ui.platform.h2
import com.google.android.gms.internal.ads.c61
import com.google.android.gms.internal.ads.g90
import com.google.android.gms.internal.ads.hg0
import com.google.android.gms.internal.ads.i82
import com.google.android.gms.internal.ads.ik2
import com.google.android.gms.internal.ads.jk2
import com.google.android.gms.internal.ads.l90
import com.google.android.gms.internal.ads.nx1
import com.google.android.gms.internal.ads.o51
import com.google.android.gms.internal.ads.p72
import com.google.android.gms.internal.ads.ph1
import com.google.android.gms.internal.ads.r02
import com.google.android.gms.internal.ads.s02
import com.google.android.gms.internal.ads.td1
import com.google.android.gms.internal.ads.tu
import com.google.android.gms.internal.ads.xc0
import com.google.android.gms.measurement.internal.e2
import com.google.android.gms.measurement.internal.f3
import com.google.android.gms.measurement.internal.g2
import com.google.android.gms.measurement.internal.j2
import com.google.android.gms.measurement.internal.o2
import com.google.android.gms.measurement.internal.s5
import org.bouncycastle.crypto.params.b1
import org.bouncycastle.crypto.params.o0
import org.bouncycastle.crypto.params.p0
import org.bouncycastle.crypto.params.q0
import org.bouncycastle.crypto.params.r0
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.SecureRandom

class n : p72, nx1, td1, g2, org.bouncycastle.crypto.l {
    /**
     * Role tag set by every constructor and read by zza_7: the no-argument constructor uses 4, the
     * callback-pair constructor 5 and the billing constructor 1.
     */
    @JvmField
    val a_4: Int

    /**
     * First untyped slot, holding a map, a key, a key size, a config or an item for the collector,
     * depending on the role.
     */
    @JvmField
    var b_3: Any? = null

    /**
     * Second untyped slot: init stores the random source here, f reads the variant from it, and b,
     * k and zzb cast it to their own service or collector type.
     */
    @JvmField
    var c: Any? = null

    /**
     * Key-size builder role: the variant starts as r02.d, so f fails only until e sets a size.
     */
    constructor() {
        a_4 = 4
        b_3 = null
        c = r02.d
    }

    /**
     * The host is looked up first so that the reverse entry in c, keyed by that host, is removed
     * before the forward entry, keeping both maps in step; an instance with no host only clears
     * its own entry.
     */
    fun a(indicationInstance: b) {
        val rippleHost = (b_3 as MutableMap<Any?, Any?>)[indicationInstance] as p?
        if (rippleHost != null) {
            (c as MutableMap<Any?, Any?>).remove(rippleHost)
        }
        (b_3 as MutableMap<Any?, Any?>).remove(indicationInstance)
    }

    override fun b(appId: String?, code: Int, error: Throwable?, responseBody: ByteArray?, responseHeaders: Map<*, *>?) {
        val scion = c as s5
        scion.b().y()
        scion.d()
        try {
            val body = responseBody ?: ByteArray(0)
            // The ids of the bundles sent are taken and the field is cleared at once, so a later
            // reply never reuses them; success deletes them from the queue, failure hands them
            // back through S0.
            val pendingIds = scion.i2
            com.google.android.gms.common.internal.o.h(pendingIds)
            scion.i2 = null
            // Only 200 or 204 with no error counts as success; a 204 that arrives with an
            // exception takes the failure path.
            if ((code == 200 || code == 204) && error == null) {
                try {
                    val lastSuccess: o2 = scion.y.H
                    scion.c()
                    lastSuccess.b(System.currentTimeMillis())
                    scion.y.I.b(0L)
                    scion.C()
                    scion.k().P.d(code, body.size, "Successful upload. Got network response. code, size")
                    val store = scion.c_3
                    s5.H(store)
                    // Q0 and R0 bracket the deletes, with R0 in finally so it runs even if a
                    // delete throws; M is reached only after every row was handled.
                    store.Q0()
                    try {
                        for (rowId in pendingIds as ArrayList<Long>) {
                            try {
                                val queueStore = scion.c_3
                                s5.H(queueStore)
                                val longValue: Long = rowId
                                queueStore.y()
                                queueStore.z()
                                val database: SQLiteDatabase = queueStore.D0()
                                val whereArgs = arrayOf(longValue.toString())
                                try {
                                    // Each bundle is deleted by rowid and exactly one row must go;
                                    // zero rows is turned into an exception so it takes the same
                                    // handling as a database error.
                                    if (database.delete("queue", "rowid=?", whereArgs) != 1) {
                                        throw SQLiteException("Deleted fewer rows from queue than expected")
                                    }
                                } catch (deleteError: SQLiteException) {
                                    val monitor: e2 = (queueStore.b_3 as f3).y
                                    f3.i(monitor)
                                    monitor.r.c(deleteError, "Failed to delete a bundle in a queue table")
                                    throw deleteError
                                }
                            } catch (deleteError: SQLiteException) {
                                // Rows scheduled for retry may already be gone; anything else is fatal.
                                val retryIds = scion.j2
                                if (retryIds == null || !retryIds.contains(rowId)) {
                                    throw deleteError
                                }
                            }
                        }
                        val queueStore = scion.c_3
                        s5.H(queueStore)
                        queueStore.M()
                    } finally {
                        val queueStore = scion.c_3
                        s5.H(queueStore)
                        queueStore.R0()
                    }
                    scion.j2 = null
                    val networkMonitor: j2 = scion.b
                    s5.H(networkMonitor)
                    // If L and E both hold, t runs at once; otherwise k2_2 is reset to -1 and C
                    // runs.
                    if (networkMonitor.L() && scion.E()) {
                        scion.t()
                    } else {
                        scion.k2_2 = -1L
                        scion.C()
                    }
                    scion.P = 0L
                    return
                } catch (databaseError: SQLiteException) {
                    scion.k().r.c(databaseError, "Database error while trying to delete uploaded bundles")
                    scion.c()
                    // A database error stores the current elapsed realtime in P, which the log
                    // calls the time upload was disabled; a success resets P to 0.
                    scion.P = SystemClock.elapsedRealtime()
                    scion.k().P.c(scion.P, "Disable upload, time")
                    return
                }
            }
            scion.k().P.d(code, error, "Network upload failed. Will retry later. code, error")
            val lastFailure: o2 = scion.y.I
            scion.c()
            lastFailure.b(System.currentTimeMillis())
            // 503 and 429 also stamp the time in y.B, on top of the failure time every failed
            // reply records.
            if (code == 503 || code == 429) {
                val lastBackoff: o2 = scion.y.B
                scion.c()
                lastBackoff.b(System.currentTimeMillis())
            }
            val store = scion.c_3
            s5.H(store)
            store.S0(pendingIds)
            scion.C()
        } finally {
            // Runs on every path, including the early returns and thrown errors, so v1 is always
            // cleared and A always runs.
            scion.v1 = false
            scion.A()
        }
    }

    // Signs the byte-reversed digest: r = (g^k mod p) mod q, s = (k * m + x * r) mod q.
    override fun c(message: ByteArray): Array<BigInteger> {
        // Reversing the bytes before reading them as a non-negative integer makes the message's
        // last byte the most significant.
        val reversed = org.bouncycastle.util.a.s(message)
        val digest = BigInteger(1, reversed)
        val params: p0 = (b_3 as o0).b
        var k: BigInteger
        var order: BigInteger
        // k is redrawn with the bit length of q until it is below q, so it lands in range without
        // a modular reduction.
        do {
            k = org.bouncycastle.util.b.e(params.b.bitLength(), c as SecureRandom)
            order = params.b
        } while (k.compareTo(order) >= 0)
        val r = params.c.modPow(k, params.a).mod(order)
        // x comes from the q0 key that init stored in b_3; the array returned is [r, s].
        return arrayOf(r, k.multiply(digest).add((b_3 as q0).c.multiply(r)).mod(order))
    }

    // Checks 0 < r < q and 0 < s < q, then compares ((g^z1 * y^z2) mod p) mod q with r.
    override fun d(r: BigInteger, s: BigInteger, message: ByteArray): Boolean {
        val reversed = org.bouncycastle.util.a.s(message)
        val digest = BigInteger(1, reversed)
        val params: p0 = (b_3 as o0).b
        val zero = BigInteger.valueOf(0L)
        if (zero.compareTo(r) < 0 && params.b.compareTo(r) > 0 && zero.compareTo(s) < 0) {
            val order = params.b
            if (order.compareTo(s) > 0) {
                // v = m^(q-2) mod q is the inverse of m when q is prime and m is not a multiple of
                // q; for q = 11 and m = 3, v = 3^9 mod 11 = 4, and 3 * 4 = 12 = 1 mod 11.
                val v = digest.modPow(order.subtract(BigInteger("2")), order)
                val z1 = s.multiply(v).mod(order)
                // z1 = s/m and z2 = -r/m mod q, so with y = g^x the product g^z1 * y^z2 equals
                // g^((s - x*r)/m) = g^k, which reduces to r for a valid signature.
                val z2 = order.subtract(r).multiply(v).mod(order)
                val generator = params.c
                val modulus = params.a
                return generator.modPow(z1, modulus).multiply((b_3 as r0).c.modPow(z2, modulus)).mod(modulus).mod(order) == r
            }
        }
        return false
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun e(keySize: Int) {
        // Any size other than 16 or 32 throws before b_3 is touched, so an earlier valid size is
        // kept.
        if (keySize != 16 && keySize != 32) {
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", keySize)
            )
        }
        b_3 = keySize
    }

    @Throws(GeneralSecurityException::class)
    fun f(): s02 {
        // Fails with GeneralSecurityException unless e has set a key size and c holds a non-null
        // variant.
        val keySize = b_3 as Int? ?: throw GeneralSecurityException("Key size is not set")
        if ((c as r02?) == null) {
            throw GeneralSecurityException("Variant is not set")
        }
        return s02(keySize, c as r02)
    }

    override fun getOrder(): BigInteger {
        // Reads q from the key's parameters, so init must have run first.
        return (b_3 as o0).b.b
    }

    /**
     * Signing takes a private q0 key, optionally wrapped in b1 with its own random source; without
     * the wrapper, k.a() supplies the source. Verifying takes a public r0 key and leaves c
     * unchanged. Any other parameter type throws ClassCastException.
     */
    override fun init(forSigning: Boolean, param: org.bouncycastle.crypto.h?) {
        val key: o0
        if (forSigning) {
            if (param is b1) {
                c = param.a
                b_3 = param.b as q0
                return
            }
            c = org.bouncycastle.crypto.k.a()
            key = param as q0
        } else {
            key = param as r0
        }
        b_3 = key
    }

    override fun k(error: Throwable?) {
        // On failure, the item in b_3 goes to o51.b under the collector's lock; once o51.d()
        // returns true, the collector receives o51.a().
        synchronized(c as xc0) {
            ((c as xc0).x as o51).b(b_3 as ph1)
            if (((c as xc0).x as o51).d()) {
                val collector = c as xc0
                collector.a((collector.x as o51).a())
            }
        }
    }

    override fun zza_7(result: Any?) {
        when (a_4) {
            5 -> {
                result as jk2
            }
            6 -> {
                result as jk2
            }
            else -> {
                result as jk2
            }
        }
    }

    override fun zzb(result: Any?) {
        val collector = c as xc0
        val value = result as c61
        // Same as k but records the c61 result with the item through o51.c; the lock keeps the d()
        // check from interleaving with another callback's update.
        synchronized(collector) {
            ((c as xc0).x as o51).c(value, b_3 as ph1)
            if (((c as xc0).x as o51).d()) {
                val current = c as xc0
                current.a((current.x as o51).a())
            }
        }
    }

    constructor(type: Int, first: Any?, second: Any?) {
        a_4 = type
        b_3 = first
        c = second
    }

    constructor(source: ik2?, callback: tu?) {
        a_4 = 5
        this.b_3 = source
        c = callback
    }

    /**
     * Assigns like the three-argument constructor above, but takes its arguments in reverse order,
     * with the type last.
     */
    constructor(second: Any?, first: Any?, type: Int) {
        a_4 = type
        b_3 = first
        c = second
    }

    /**
     * Calls the wrapped producer in c, then wraps its future together with the config's c_3, Q and
     * X fields and an hg0 callback tagged 3 into a g90.
     */
    override fun zza_3(): i82 {
        val config = b_3 as l90
        val inner = c as p72
        val future = inner.zza_3()
        val callback = hg0(3, config)
        val label = config.Q
        val flags = config.X
        val context = config.c_3
        return g90(context, future, label, flags, config, callback)
    }

    constructor(context: Context?, listener: com.android.billingclient.api.j?, host: h2?) {
        a_4 = 1
        this.b_3 = context
        // s receives this instance before construction ends; a_4 and b_3 are already set by then.
        c = com.android.billingclient.api.s(this, listener, host)
    }

    constructor(type: Int) {
        a_4 = type
        // Every type but 9 gets two fresh maps for the pairing that a uses; type 9 leaves both
        // slots null.
        if (type != 9) {
            b_3 = LinkedHashMap<Any?, Any?>()
            c = LinkedHashMap<Any?, Any?>()
            return
        }
    }
}
