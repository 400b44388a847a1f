/*
 * A clickable link span for OnboardingFragment text, driven by an Annotation's value. A value of
 * "0" opens a web view dialog with the policies string, and any other value opens it with the
 * privacy policy string. Both links are drawn without an underline.
 */
package com.app.pukka.views.fragments

import android.text.Annotation
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.app.pukka.R
import com.app.pukka.views.dialgofragments.WebViewDialogFragment

class PolicyLinkSpan(private val annotation:Annotation,private val fragment: OnboardingFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        if ("0"==annotation.value){
            WebViewDialogFragment.WebViewDialogFactory.newInstance(fragment.getString(R.string.st_policies)).show(fragment.childFragmentManager, "")
        }else{
            WebViewDialogFragment.WebViewDialogFactory.newInstance(fragment.getString(R.string.privacy_policy)).show(fragment.childFragmentManager, "")
        }

    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.run {
            isUnderlineText=false
            // Both "0" and "1" get colorSecondary; any other value keeps the link colour set by
            // super.updateDrawState.
            if ("0"==annotation.value){
                color=ContextCompat.getColor(fragment.requireContext(), R.color.colorSecondary)
            }else if ("1"==annotation.value){
                color=ContextCompat.getColor(fragment.requireContext(), R.color.colorSecondary)
            }
        }
    }
}
