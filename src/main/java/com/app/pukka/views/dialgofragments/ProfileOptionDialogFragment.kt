/*
 * Offers report, view-profile and block actions for the user whose id arrives in the "userId"
 * argument. Report and block open child dialogs that carry that id. View profile closes this
 * dialog and shows the user's profile in the host activity's main container. A fragment-scoped
 * UserListViewModel feeds the base observers, and each blockedStatus value opens a
 * ReportOptionDialogFragment.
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
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.fragments.UserProfileFragment

/*
A dialog fragment providing different options on a profile
 */
class ProfileOptionDialogFragment: BaseDialogFragment(), View.OnClickListener {
    private var userId : String = ""
    override fun getLayoutResId(): Int {
        return R.layout.dialog_profile_option
    }

    override fun onClick(v: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        if (d.a_4 + 500 > SystemClock.elapsedRealtime()) {
            return
        }
        // The stored time changes only for clicks that pass the check above.
        d.a_4 = SystemClock.elapsedRealtime()
        when(v?.id) {
            R.id.tvReport -> {
                ReportUserDialog().apply {  arguments = Bundle().apply { putString("userId", userId) } }.show(childFragmentManager, "")
            }
            R.id.tvViewProfile -> {
                dismiss()
                // Throws ClassCastException if the hosting context is not a
                // BaseAppCompactActivity.
                ActivityHelpers.showFragment(requireContext() as BaseAppCompactActivity, null, R.id.flMainContainerMain, UserProfileFragment.Factory.newInstanceWithDefault(userId, 1), R.animator.slide_right_in, R.animator.slide_right_out)
            }
            R.id.tvBlock -> {
                // The id goes under the key "UserId" here, not the "userId" key used for
                // ReportUserDialog.
                BlockUserDialog().apply {  arguments = Bundle().apply { putString("UserId", userId); putInt("type", 0) } }.show(childFragmentManager, "")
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
        // A missing argument yields the literal string "null", because toString() is applied to a
        // nullable String.
        userId = arguments?.getString("userId").toString()
        requireView().findViewById<TextView>(ViewIds.tvReport).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvViewProfile).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvBlock).setOnClickListener(this)
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun observeViewModel() {
        // The owner is the fragment itself, so this observer stays registered until the fragment
        // is destroyed, not just its view. The emitted status becomes the "Option title" argument.
        viewModelLazy3.blockedStatus.observe(this){
            ReportOptionDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("Profile option", "Block?")
                    putString("Option title", it.toString())
                }
            }.show(parentFragmentManager, "")
        }
    }

    /**
     * Scoped to this fragment and created on first access, which is the base class's
     * getViewModel() call in onActivityCreated.
     */
    private val viewModelLazy3 by lazy { ViewModelProvider(this)[UserListViewModel::class.java] }

}
