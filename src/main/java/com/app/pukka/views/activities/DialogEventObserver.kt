/*
 * Reacts to values from an androidx lifecycle Observer by running one of eight screen-specific
 * branches, chosen by kind, with target cast to that branch's screen type. The branches toggle a
 * loading dialog, end a session, show an error, dismiss a dialog, or broadcast a refresh and go
 * back. A kind that does not match target's type throws ClassCastException on the cast, and kinds
 * outside 0 to 7 do nothing. Most branches ignore the emitted value and act on any emission.
 */
package com.app.pukka.views.activities

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.views.dialgofragments.BaseDialogFragment
import com.app.pukka.views.dialgofragments.InviteRequestDialogFragment
import com.app.pukka.views.dialgofragments.ReportDialogFragment
import com.app.pukka.views.dialgofragments.ReportOptionDialogFragment
import com.app.pukka.views.fragments.EditProfileFragment
import com.app.pukka.views.fragments.MessageFragment

class DialogEventObserver(val kind: Int, val target: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val self = target as DeepLinkActivity
                val loading = value as Boolean
                // value must be a non-null Boolean here, or the cast throws; true shows the
                // loading dialog and false dismisses it.
                if (loading) self.networkHelper.showLoadingDialog() else self.networkHelper.dismissDialog()
            }
            1 -> {
                val self = target as OpenTalkActivity
                // The emitted value is never read, so any emission, including null or false,
                // releases the session and then finishes the activity.
                val close = value as Boolean?
                self.run {
                    releaseSession()
                    finish()
                }
            }
            2 -> {
                val self = target as BaseDialogFragment
                val error = value as String?
                self.showMessage(message = error)
            }
            3 -> {
                val self: InviteRequestDialogFragment = target as InviteRequestDialogFragment
                val f = value as Boolean?
                self.dismiss()
            }
            4 -> {
                val self = target as ReportDialogFragment
                val enabled = value as Boolean?

                val intent = Intent("eventRefresh").putExtra("eventType", 1)
                // Local receivers registered for "eventRefresh" get eventType 1 before the success
                // message shows and the host activity handles back.
                LocalBroadcastManager.getInstance(self.requireContext()).sendBroadcast(intent)
                self.showMessage(message = self.getString(R.string.st_report_submitted_successfully))
                (self.requireActivity() as BaseAppCompactActivity).onBackPressed()
            }
            5 -> {
                val self = target as ReportOptionDialogFragment
                val f = value as Boolean?
                val intent = Intent("story").putExtra("type", 1)
                LocalBroadcastManager.getInstance(self.requireContext()).sendBroadcast(intent)
                (self.requireContext() as BaseAppCompactActivity).onBackPressed()
            }
            6 -> {
                val self = target as EditProfileFragment
                val value = value as Boolean?
                (self.requireContext() as BaseAppCompactActivity).onBackPressed()
            }

            7 -> {
                val self = target as MessageFragment
                // The emitted list is not used; notifications are reloaded through the shared view
                // model instead.
                val notification = value as List<*>?
                self.sharedViewModel.loadNotifications()
            }
        }
    }
}
