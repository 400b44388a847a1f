/*
 * Warning dialog shown before a stream ends. Cancel only dismisses it, while Stop finishes the
 * whole host activity, which also removes the dialog. There is no view model, so getViewModel
 * returns null and observeViewModel does nothing.
 */
package com.app.pukka.views.dialgofragments

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.app.pukka.R
import com.app.pukka.utils.AppGlobal
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity

class EndStreamWarningDialogFragment : BaseDialogFragment(), View.OnClickListener {


    override fun observeViewModel() {

    }

    override fun getViewModel(): BaseViewModel? = null

    override fun isFullScreen(): Boolean = false


    override fun setupViews() {
        view!!.findViewById<AppCompatButton>(ViewIds.btnCancel)!!.setOnClickListener(this)
        view!!.findViewById<AppCompatButton>(ViewIds.btnStop)!!.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getLayoutResId(): Int = R.layout.dialog_end_stream_warning

    override fun onClick(v: View?) {
        if (AppGlobal.isFastClick()) return
        when (v?.id) {
            R.id.btnCancel -> {
                dismiss()
            }
            // requireContext() must be a BaseAppCompactActivity, or this cast throws
            // ClassCastException.
            R.id.btnStop -> (requireContext() as BaseAppCompactActivity).finish()
        }
    }
}
