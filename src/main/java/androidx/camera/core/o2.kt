package androidx.camera.core

import com.shawnlin.numberpicker.NumberPicker
import kotlin.jvm.internal.Ref

// The opcode argument is accepted but not stored; each method has a single behaviour.
public class o2(opcode: Int, val first: Any?, val second: Any?) : NumberPicker.OnValueChangeListener {

    /**
     * Uses the same 1-based lookup as e1.onValueChange: value 1 selects the first entry.
     */
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        val res = first as Ref.ObjectRef<String>
        val dataList = second as ArrayList<*>
        res.element = (dataList[picker.value - 1] as Number).toInt().toString()
    }
}
