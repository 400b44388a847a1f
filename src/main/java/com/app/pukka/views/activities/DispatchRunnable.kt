package com.app.pukka.views.activities

import android.content.Intent

/**
 * Leaves the splash screen: a logged-in user (the flag saveUserData stores) goes to HomeActivity,
 * anyone else to MainActivity and its onboarding.
 */
class DispatchRunnable(private val activity: SplashActivity) : Runnable {
    override fun run() {
        val target = if (activity.preferences.checkLoginUser()) HomeActivity::class.java
        else MainActivity::class.java
        activity.startActivity(Intent(activity, target))
        activity.finish()
    }
}
