/*
 * Asks the user to rate the app: Yes opens this app's store listing and Cancel dismisses the
 * dialog. There is no view model, so the base class attaches no observers.
 */
package com.app.pukka.views.dialgofragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel

class RateUsDialogFragment: BaseDialogFragment(), View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.dialog_rate_us
    }

    override fun onClick(v: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        if (d.a_4 + 500 > SystemClock.elapsedRealtime())
            return
        d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.btnCancel -> dismiss()
            R.id.btnYes -> {
                // The listing is looked up by the running app's own package name.
                val appPackageName = requireActivity().packageName

                try {
                    // The market: scheme needs an app that handles it; if none does, the
                    // ActivityNotFoundException switches to the web listing for the same package.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getViewModel(): BaseViewModel? {
        // Null makes the base class skip its message, error, session and loading observers.
        return null
    }

    override fun setupViews() {
        requireView().findViewById<AppCompatButton>(ViewIds.btnCancel).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(ViewIds.btnYes).setOnClickListener(this)
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun observeViewModel() {
    }

}
