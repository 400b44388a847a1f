/*
 * Starts the onboarding flow: init shows OnboardingFragment in the main container with a
 * slide-right exit animation, under a transparent status bar, and navigate-up does nothing.
 */
package com.app.pukka.views.activities

import com.app.pukka.R
import com.app.pukka.views.fragments.OnboardingFragment

class MainActivity : BaseAppCompactActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun handleNavigateUp() {}

    override fun init() {
            this.showFragment(
                null,
                R.id.flMainContainerMain,
                OnboardingFragment(), exitAnimation = R.animator.slide_right_out
            )
    }

}
