package com.app.pukka.views.dialgofragments

import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel

/**
 * Shown by HomeFragment when the device's location is in one of the countries of Country2, where
 * the app may not be used. It cannot be dismissed: its only button closes the app.
 */
class BanCountriesDialogFragment : BaseDialogFragment(), View.OnClickListener {

    override fun getLayoutResId(): Int = R.layout.dialog_ban_countries

    override fun isFullScreen(): Boolean = true

    override fun getViewModel(): BaseViewModel? = null

    override fun setupViews() {
        isCancelable = false
        requireView().findViewById<AppCompatButton>(ViewIds.btnYes).setOnClickListener(this)
    }

    override fun observeViewModel() {}

    override fun onClick(v: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - d.a_4 < 500L) return
        d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.btnYes -> requireActivity().finishAffinity()
        }
    }
}
