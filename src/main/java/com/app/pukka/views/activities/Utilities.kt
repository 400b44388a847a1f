package com.app.pukka.views.activities

import android.app.Activity
import android.content.Intent

/**
 * Helpers of the crash screen: the crash flag and the way back into the app.
 */
object Utilities {
    /**
     * Marks that the app is coming back from a crash; the crash screen resets it before leaving.
     */
    @JvmField
    var intentCrash: Boolean = false

    /**
     * Starts the app again from its start screen in a new task, with every screen left on the old
     * stack removed, and closes the calling screen.
     */
    fun navigateScreenClearStack(activity: Activity) {
        activity.startActivity(
            Intent(activity, SplashActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        activity.finish()
    }
}
