/*
 * Runs one of three button actions chosen by actionId. Action 1 dismisses a dialog, and action 2
 * hides the keyboard and then triggers back navigation on the fragment's host activity. Action 3
 * opens a Giphy picker built from the fragment's GIF theme and media types. Any other actionId
 * does nothing.
 */
package cat.ereza.customactivityoncrash.activity

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.fragments.BaseFragment
import com.app.pukka.views.fragments.GifSelectionListener
import com.app.pukka.views.fragments.GroupChatFragment
import com.giphy.sdk.ui.GPHSettings
import com.giphy.sdk.ui.views.GiphyDialogFragment

class ButtonClickListener(
    @JvmField val actionId: Int, @JvmField val target: Any?,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            1 -> (target as AlertDialog).dismiss()
            2 -> {
                val fragment = target as BaseFragment
                // The keyboard is hidden before back navigation, and the host activity must be a
                // BaseAppCompactActivity or the cast throws.
                fragment.hideKeyboard()
                (fragment.hostActivity as BaseAppCompactActivity).onBackPressed()
            }
            3 -> {
                val fragment = target as GroupChatFragment
                val dialog = GiphyDialogFragment.newInstance(
                    GPHSettings(theme = fragment.gifTheme, mediaTypeConfig = fragment.gifMediaTypes))
                dialog.gifSelectionListener = GifSelectionListener(fragment)
                // Because it is shown through childFragmentManager under the tag gifs_dialog, the
                // picker is managed by the fragment rather than by the activity.
                dialog.show(fragment.childFragmentManager, "gifs_dialog")
            }
        }
    }
}
