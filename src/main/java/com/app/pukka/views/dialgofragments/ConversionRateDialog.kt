/*
 * Shows a small, non-full-screen dialog from dialog_conversion_rate. It has no view model and
 * observes nothing. The base class drives it through these overrides, and the cancel icon is its
 * only control, which closes it.
 */
package com.app.pukka.views.dialgofragments

import android.view.View
import android.widget.ImageView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel

class ConversionRateDialog : BaseDialogFragment(),
    View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.dialog_conversion_rate
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun getViewModel3() : BaseViewModel? {
        return null
    }

    override fun observeViewModel() {}

    override fun setupViews() {

        // onClick below picks the target by view id, so only ivCancel reacts.
        requireView().findViewById<ImageView>(ViewIds.ivCancel).setOnClickListener(this)

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivCancel -> {
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
