/*
 * Shows the dialog shown before a stream starts, where the user types a description, can open the
 * streaming policy, and starts a live stream. setupViews wires the cancel icon, start button and
 * terms line to onClick and keeps a running character count under the description. It also builds
 * a two-colour terms line and focuses the description field. The start button passes the trimmed
 * description to the view model's startStream, and whatever sessionData emits goes to the
 * ChangeObserver registered in observeViewModel. The terms line opens a WebViewDialogFragment as a
 * child of this dialog.
 */
package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.LiveStreamViewModel
import com.app.pukka.views.activities.ChangeObserver
import android.os.SystemClock

class GoLiveWarningDialog : BaseDialogFragment(), View.OnClickListener {

    private val viewModel: LiveStreamViewModel by lazy {
        ViewModelProvider(this).get(LiveStreamViewModel::class.java)
    }

    override fun getLayoutResId(): Int = R.layout.dialog_go_live_warning

    override fun isFullScreen(): Boolean = false

    override fun setupViews() {
        requireView().findViewById<ImageView>(ViewIds.ivCancel).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(ViewIds.btnStartStream)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvTerms).setOnClickListener(this)
        requireView().findViewById<EditText>(ViewIds.etDescription)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Runs after every edit and counts spaces too, so 37 typed characters show
                // "37/200". The 200 here is only display text and does not limit input.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    requireView().findViewById<TextView>(ViewIds.tvLimitAboutMe).text =
                        "${s.length}/200"
                }

                override fun afterTextChanged(s: Editable) {
                }

            })
        // The terms line is two spans appended in order: the agreement text in white, then the
        // policy name in colorSecondary.
        val text1 = SpannableStringBuilder()
        val spannable1 = SpannableString(getString(R.string.st_agree_stream))
        spannable1.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.white)),
            0,
            spannable1.length,
            0
        )
        text1.append(spannable1)
        val spannable2 = SpannableString(getString(R.string.st_streaming_policy))
        spannable2.setSpan(
            ForegroundColorSpan(
                resources.getColor(
                    R.color.colorSecondary
                )
            ),
            0,
            spannable2.length,
            0
        )
        text1.append(spannable2)
        // BufferType.SPANNABLE keeps the colour spans on the shown text.
        requireView().findViewById<TextView>(ViewIds.tvTerms)
            .setText(text1, TextView.BufferType.SPANNABLE)
        // Gives the description field focus as soon as the dialog's views are set up.
        requireView().findViewById<EditText>(ViewIds.etDescription).isFocusable = true
        requireView().findViewById<EditText>(ViewIds.etDescription).requestFocus()
    }

    override fun observeViewModel() {
        // LiveData delivers only while this dialog's lifecycle is active.
        viewModel.sessionData.observe(this, ChangeObserver(3, this))
    }

    override fun getViewModel3(): BaseViewModel {
        return viewModel
    }

    override fun onClick(view: View?) {
        // ignore clicks within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - d.a_4 < 500L) return
        // Stores this click's time so that any click in the next 500 ms returns early.
        d.a_4 = SystemClock.elapsedRealtime()
        when (view?.id) {
            R.id.ivCancel -> {
                dismiss()
            }
            R.id.btnStartStream -> {
                // Trimming drops leading and trailing spaces, and an empty or all-space field
                // sends an empty string.
                viewModel.startStream(
                    requireView().findViewById<EditText>(ViewIds.etDescription).text.toString()
                        .trim()
                )
            }
            R.id.tvTerms -> {
                // The policy page opens as its own dialog, with its title and address passed in
                // the "title" and "url" arguments.
                val webViewDialogFragment = WebViewDialogFragment()
                val args = Bundle()
                args.putString(
                    "title",
                    getString(R.string.st_policies)
                )
                args.putString(
                    "url",
                    "https://app.example/streaming"
                )
                webViewDialogFragment.arguments = args
                // Because it uses childFragmentManager, the web dialog is a child of this dialog
                // and is destroyed with it.
                webViewDialogFragment.show(childFragmentManager, "")
            }
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }
}
