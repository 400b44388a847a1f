package cat.ereza.customactivityoncrash.activity

import android.view.View
import android.widget.TextView
import cat.ereza.customactivityoncrash.g
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.fragments.BaseFragment
import com.app.pukka.views.fragments.GifSelectionListener
import com.app.pukka.views.fragments.GroupChatFragment
import com.giphy.sdk.ui.views.GiphySearchBar
import com.giphy.sdk.ui.views.f0
import com.giphy.sdk.ui.views.i
import com.stripe.android.stripecardscan.cardscan.CardScanFragment

/**
 * This listener takes no argument; each branch relies only on target's type.
 */
class ButtonClickListener(
    @JvmField val actionId: Int, @JvmField val target: Any?,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                val activity = target as DefaultErrorActivity
                val builder = androidx.appcompat.app.e.a(activity)
                builder.h(g.customactivityoncrash_error_activity_error_details_title)
                builder.a_4.f = cat.ereza.customactivityoncrash.c.b(activity, activity.intent)
                val message = builder.setPositiveButton(g.customactivityoncrash_error_activity_error_details_close, null)
                    .e(g.customactivityoncrash_error_activity_error_details_copy, d(activity, 0)).i()
                    .findViewById<TextView>(android.R.id.message)
                // findViewById may return null when the dialog has no message view; the default
                // text size is then kept.
                if (message != null) {
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension because it
                    // already returns pixels.
                    message.setTextSize(0, activity.resources.getDimension(
                        cat.ereza.customactivityoncrash.d.customactivityoncrash_error_activity_error_details_text_size))
                }
            }
            1 -> (target as androidx.appcompat.app.e).dismiss()
            2 -> {
                val fragment = target as BaseFragment
                fragment.prepareBackNavigation()
                (fragment.getHostActivity() as BaseAppCompactActivity).onBackPressed()
            }
            3 -> {
                val fragment = target as GroupChatFragment
                val dialog = f0.a.a(com.giphy.sdk.ui.g.a(fragment.gifTheme, fragment.gifMediaTypes))
                dialog.W2 = GifSelectionListener(fragment)
                dialog.k0(fragment.childFragmentManager, "gifs_dialog")
            }
            4 -> (target as i).e0(false, false)
            5 -> (target as f0).q0()
            // The cast picks one setText overload; a bare null would match more than one of them.
            6 -> (target as GiphySearchBar).searchInput.setText(null as String?)
            else -> CardScanFragment.f0(target as CardScanFragment, v)
        }
    }
}
