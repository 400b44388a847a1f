/*
 * Asks the user to confirm either logout or account deletion in one non-full-screen dialog,
 * picking the mode from the "type" argument. setupViews chooses the title, tagline and button
 * label. onClick, after a 500 ms repeat-click guard, either dismisses the dialog or starts the
 * chosen request on SettingsViewModel. The preferencesSaved result is observed through a
 * StoryObserver.
 */
package com.app.pukka.views.dialgofragments

import android.os.SystemClock
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SettingsViewModel
import com.app.pukka.viewmodels.UserViewModel
import com.app.pukka.views.Stories.StoryObserver
import kotlinx.android.synthetic.main.dialog_logout.*

class LogoutDialogFragment : BaseDialogFragment(), View.OnClickListener {
    override fun getLayoutResId(): Int = R.layout.dialog_logout

    override fun getViewModel(): BaseViewModel = viewModel2

    val viewModel2: SettingsViewModel by lazy {
        ViewModelProvider(this).get(SettingsViewModel::class.java)
    }
    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }
    // Any value other than "logout" selects the delete-account texts and action, including a
    // missing argument, which toString turns into "null".
    private var type = ""

    override fun setupViews() {
        type = arguments?.getString("type").toString()
        if (type == "logout") {
            tvTitle.text = getString(R.string.logout)
            tvTagline.text = getString(R.string.are_you_sure_you_want_to_logout)
            btnYes.text = getString(R.string.st_logout)
        } else {
            tvTitle.text = getString(R.string.delete_account)
            tvTagline.text = getString(R.string.are_you_sure_you_want_to_delete)
            btnYes.text = getString(R.string.st_delete)
        }
        btnYes.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun observeViewModel() {
        viewModel2.preferencesSaved.observe(this, StoryObserver(1, this))
    }

    override fun onClick(v: View?) {
        // Ignore clicks that follow the previous one too quickly
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < DEFAULT_VALUE)
            return
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.btnCancel -> {
                dismiss()
            }
            R.id.btnYes -> {
                if (type == "logout") {
                    // The user is set offline before the logout request; the deletion branch calls
                    // only deleteAccount().
                    userViewModel.applyFilter(false)
                    viewModel2.logout()
                } else {
                    viewModel2.deleteAccount()
                }
            }
        }
    }

    companion object {
        /**
         * Minimum gap in milliseconds between handled clicks, compared with
         * SystemClock.elapsedRealtime().
         */
        private const val DEFAULT_VALUE = 500
    }
}
