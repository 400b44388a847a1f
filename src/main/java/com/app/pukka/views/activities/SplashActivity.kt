/*
 * Shows the splash layout and asks Firebase Dynamic Links to resolve any link in the launching
 * intent. After a 3000 ms delay it runs a dispatch step on the main thread. The pending dispatch
 * is cancelled when the activity stops or is destroyed, and restarted with a full delay in
 * onRestart.
 */
package com.app.pukka.views.activities

import android.os.Handler
import android.os.Looper
import com.app.pukka.R
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

class SplashActivity : BaseAppCompactActivity() {

    /**
     * Bound to the main looper so the delayed dispatch runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun isTransparentStatusBar(): Boolean =
        false

    override fun getLayoutId() = R.layout.fragment_splash

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    override fun init() {
        try {
            FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(
                    this,
                    SplashDynamicLinkHandler(this)
                )
                .addOnFailureListener(this) { }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // The timer starts without waiting for the link lookup, and it still starts if that lookup
        // throws.
        handler.postDelayed(
            DispatchRunnable(this), 3000
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending dispatch is cleared in both onStop and onDestroy; if the splash is left within
        // 3000 ms, dispatch is posted again in onRestart.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onRestart() {
        super.onRestart()
        handler.postDelayed(
            DispatchRunnable(this), 3000
        )
    }

    override fun handleNavigateUp() {

    }
}
