/*
 * Shows a titled menu of report and block actions for a user id taken from the arguments. The
 * title comes from the "Profile option" argument. The same two child dialogs as in the profile
 * options menu are opened with that id. Its own UserListViewModel drives the base observers, and
 * blockedStatus opens another instance of this dialog.
 */
package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.UserListViewModel

class ReportOptionDialogFragment: BaseDialogFragment(), View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.dialog_report_option
    }
    /**
     * Set in setupViews() before the click listeners are attached.
     */
    private var userId : String = ""

    override fun onClick(v: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        if (d.a_4 + 500 > SystemClock.elapsedRealtime()) {
            return
        }
        d.a_4 = SystemClock.elapsedRealtime()
        when(v?.id) {
            R.id.tvReport -> {
                ReportUserDialog().apply {  arguments = Bundle().apply { putString("userId", this@ReportOptionDialogFragment.userId) } }.show(childFragmentManager, "")
            }
            R.id.tvBlockUser -> {
                BlockUserDialog().apply {  arguments = Bundle().apply { putString("UserId", this@ReportOptionDialogFragment.userId); putInt("type", 0) } }.show(childFragmentManager, "")

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getViewModel(): BaseViewModel? {
        return viewModelLazy3
    }

    override fun setupViews() {
        // A missing argument sets a null title, which shows as empty text.
        requireView().findViewById<TextView>(ViewIds.tvTitle).text = arguments?.getString("Profile option")
        // Becomes the string "null" when the argument is absent.
        userId = arguments?.getString("userId").toString()
        requireView().findViewById<TextView>(ViewIds.tvReport).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvBlockUser).setOnClickListener(this)
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun observeViewModel() {
        // The emitted status is passed as "Option title" while the shown title is "Block?". The
        // new instance's setupViews() reads only "Profile option" and "userId".
        viewModelLazy3.blockedStatus.observe(this){
            ReportOptionDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("Profile option", "Block?")
                    putString("Option title", it.toString())
                }
            }.show(parentFragmentManager, "")
        }
    }

    private val viewModelLazy3 by lazy { ViewModelProvider(this)[UserListViewModel::class.java] }

}
