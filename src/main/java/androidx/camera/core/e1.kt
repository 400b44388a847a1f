/*
 * Stores the picker's selected item into the shared string holder, reading dataList at the 1-based
 * picker value. Value 1 reads index 0, value 3 reads index 2, and opcode is never read.
 */
package androidx.camera.core

import com.shawnlin.numberpicker.NumberPicker
import kotlin.jvm.internal.Ref

// Shared listener for several call sites.
public class e1(val opcode: Int, val target: Any?, val argument: Any?) : NumberPicker.OnValueChangeListener {

    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        val res = target as Ref.ObjectRef<String>
        val dataList = argument as ArrayList<*>
        res.element = (dataList[picker.value - 1] as Number).toInt().toString()
    }
}
