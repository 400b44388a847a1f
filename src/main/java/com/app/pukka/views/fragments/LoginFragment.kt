package com.app.pukka.views.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel

/**
 * The greeting is built by concatenation, hence the lint suppression.
 */
@SuppressLint("SetTextI18n")
class LoginFragment : BaseFragment(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.fragment_login

    override fun getLayoutResId() {
    }

    override fun getViewModel(): BaseViewModel? = null

    override fun initViews(bundle: Bundle?) {

        // A blank name, including whitespace only, falls back to the generic welcome instead of
        // "Hey" followed by the name.
        if (getPreferences().userName.isNotBlank()) {
            requireView().findViewById<TextView>(ViewIds.tvHeaderText).text =
                getString(R.string.st_hey) + " " + getPreferences().userName
        } else {
            requireView().findViewById<TextView>(ViewIds.tvHeaderText).text =
                getString(R.string.st_welcome)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
