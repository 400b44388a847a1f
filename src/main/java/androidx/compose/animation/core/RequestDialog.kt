package androidx.compose.animation.core

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import cat.ereza.customactivityoncrash.activity.ActionClickListener
import cat.ereza.customactivityoncrash.activity.ButtonClickListener
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.interfaces.SimpleCallback

/**
 * The app's yes/no question: a dialog with a title, a message and two buttons. Yes runs the
 * callback, then closes the dialog; cancel only closes it.
 */
fun Context.showRequestDialog(
    title: String,
    message: String,
    inflater: LayoutInflater,
    callback: SimpleCallback
) {
    val view = inflater.inflate(R.layout.dialog_logout, null)
    val dialog = AlertDialog.Builder(this).setView(view).create()
    view.findViewById<TextView>(ViewIds.tvTitle).text = title
    view.findViewById<TextView>(ViewIds.tvTagline).text = message
    view.findViewById<AppCompatButton>(ViewIds.btnYes)
        .setOnClickListener(ActionClickListener(1, callback, dialog))
    view.findViewById<AppCompatButton>(ViewIds.btnCancel)
        .setOnClickListener(ButtonClickListener(1, dialog))
    dialog.show()
}
