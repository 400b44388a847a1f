package androidx.camera.core

import com.shawnlin.numberpicker.NumberPicker
import java.util.concurrent.atomic.AtomicReference

// The opcode argument is accepted but not stored; each method has a single behaviour.
public class o2(opcode: Int, val first: Any?, val second: Any?) : androidx.concurrent.futures.b.c<Any?>, NumberPicker.d, io.sentry.b1 {

    /**
     * Uses the same 1-based lookup as e1.a: value 1 selects the first entry.
     */
    override fun a(picker: NumberPicker) {
        val res = first as kotlin.jvm.internal.b0<String>
        val dataList = second as ArrayList<*>
        res.a = (dataList[picker.value - 1] as Number).toInt().toString()
    }

    override fun d(holder: io.sentry.a1) {
        val expected = second as io.sentry.d0?
        synchronized(holder.n) {
            // a() runs only if holder.b is still the same instance as expected, checked under lock
            // n.
            if (holder.b === expected) {
                holder.a()
            }
        }
    }

    /**
     * The completer is stored before the label is returned.
     */
    override fun f(completer: androidx.concurrent.futures.b.a<Any?>): Any {
        val atomicReference = first as AtomicReference<Any?>
        val str = second as String?
        atomicReference.set(completer)
        return "$str-Surface"
    }
}
