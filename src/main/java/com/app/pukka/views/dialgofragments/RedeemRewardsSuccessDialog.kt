/*
 * Shows a full-screen dialog that has no view model, and its submit button, the only wired
 * control, dismisses it.
 */
package com.app.pukka.views.dialgofragments

import androidx.appcompat.widget.AppCompatButton
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel

/**
 * A simple [Fragment] subclass.
 */
class RedeemRewardsSuccessDialog : BaseDialogFragment3() {

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun onDialogReady() {
    }

    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun getLayoutId(): Int = R.layout.dialogfragment_redeem_rewards_success

    override fun setupViews() {
        // Wired in setupViews, after the layout exists, because requireView throws before that.
        requireView().findViewById<AppCompatButton>(ViewIds.btnSubmit)
            .setOnClickListener {
                dismiss()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
