/*
 * Shows user messages for one context: a full-screen, non-cancelable loading dialog kept in
 * dialog, a long snackbar, and a short custom toast coloured for error or success. Only one
 * loading dialog is tracked, so dismissDialog closes whichever was shown last. showLoadingDialog
 * and showToast throw on a null context, while showSnackbar does nothing when context or view is
 * null.
 */
package com.app.pukka.utils

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.app.pukka.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout

class UiMessenger(val context: Context?) {
    var dialog: Dialog? = null

    fun dismissDialog() {
        dialog?.dismiss()
    }

    fun showLoadingDialog() {
        val context = context!!
        // Each call first dismisses any earlier dialog, so dismissDialog reaches the one showing.
        dialog?.dismiss()
        dialog = Dialog(context, R.style.ThemeOverlay_MaterialComponents_MaterialCalendar_Fullscreen)
        // requestWindowFeature must run before setContentView, since the window rejects feature
        // requests once content is added.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.colorBlackTransparent4)))
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_progress_loader, null)
        dialog?.setContentView(view)
        // Back presses and outside touches do not close it; only dismissDialog or a later
        // showLoadingDialog does.
        dialog?.setCancelable(false)
        dialog?.show()
    }

    fun showSnackbar(view: View?, contentMsg: String) {
        if (context != null && view != null) {
            val snackbar = Snackbar.make(view, contentMsg, Snackbar.LENGTH_LONG)
            // Reaches into the snackbar's own layout to tint its action text; no action is set
            // here, so the colour shows only if one is added.
            val actionView = ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView
            actionView.setTextColor(ContextCompat.getColor(context, R.color.colorSecondary))
            snackbar.show()
        }
    }

    fun showToast(message: String?, isError: Boolean) {
        val context = context!!
        val toast = Toast(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val custom = inflater.inflate(R.layout.layout_toast_view, null)
        custom.findViewById<TextView>(R.id.tvToastText).text = message
        // Error toasts get a red background and error icon; others get colorSecondary and a
        // success icon.
        if (isError) {
            custom.findViewById<ConstraintLayout>(R.id.clItemView).setBackgroundColor(ContextCompat.getColor(context, R.color.red))
            custom.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_error_toast)
        } else {
            custom.findViewById<ConstraintLayout>(R.id.clItemView).setBackgroundColor(ContextCompat.getColor(context, R.color.colorSecondary))
            custom.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_success_toast)
        }

        // Pinned to the top edge and stretched across the full width, with no offset.
        toast.setGravity(Gravity.TOP or Gravity.LEFT or Gravity.FILL_HORIZONTAL, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = custom
        // Tapping the toast cancels it at once through ClickActionListener kind 0.
        toast.view!!.setOnClickListener(
            ClickActionListener(0, toast)
        )
        toast.show()
    }
}
