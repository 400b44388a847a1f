package com.app.pukka.views.activities

import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentManager
import com.app.pukka.views.fragments.BaseFragment

/**
 * Runs one fragment transaction on containerId. With the defaults, the fragment is added on top of
 * the current one and pushed onto the back stack.
 */
fun AppCompatActivity.showFragment(
    fragmentManager: FragmentManager = supportFragmentManager,
    containerId: Int,
    fragment: BaseFragment,
    tag: String = "",
    enterAnimation: Int = 0,
    exitAnimation: Int = 0,
    add: Boolean = true,
    addToBackStack : Boolean = true,
    allowStateLoss : Boolean = false
) {
    val fragmentTransaction = fragmentManager.beginTransaction()

    // Each scale falls back to 1 when the setting is missing, so custom animations stay on unless
    // a scale is explicitly 0.
    val animatorDurationScale = Settings.Global.getFloat(
        contentResolver,
        Settings.Global.ANIMATOR_DURATION_SCALE,
        1f
    )
    val transitionAnimationScale = Settings.Global.getFloat(
        contentResolver,
        Settings.Global.TRANSITION_ANIMATION_SCALE,
        1f
    )
    val windowAnimationScale = Settings.Global.getFloat(
        contentResolver,
        Settings.Global.WINDOW_ANIMATION_SCALE,
        1f
    )

    // If any one of the three system animation scales is 0, all custom animations are skipped.
    val animationOn =
        animatorDurationScale != 0f && transitionAnimationScale != 0f && windowAnimationScale != 0f
    if (animationOn) {
        // enterAnimation plays when the fragment is shown and exitAnimation only when it is
        // popped. The other two slots get no animation.
        fragmentTransaction.setCustomAnimations(enterAnimation, 0, 0, exitAnimation)
    }
    if (add) {
        fragmentTransaction.add(containerId, fragment, tag)
    } else {
        fragmentTransaction.replace(containerId, fragment, tag)
    }
    if (addToBackStack) {
        fragmentTransaction.addToBackStack(null)
    }
    // Without allowStateLoss, commit throws if the activity has already saved its state.
    if (allowStateLoss) {
        fragmentTransaction.commitAllowingStateLoss()
    } else {
        fragmentTransaction.commit()
    }
}

fun ViewGroup.inflateView(layout: Int): View {
    // attachToRoot is false, so the parent only supplies layout params. The caller must add the
    // returned view.
    return LayoutInflater.from(context).inflate(layout, this, false)
}

/**
 * Sets the night mode for the whole process, not only one activity.
 */
fun applyDarkMode(darkModeConfig: BaseAppCompactActivity.ThemeMode) = when (darkModeConfig) {
    BaseAppCompactActivity.ThemeMode.YES -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    BaseAppCompactActivity.ThemeMode.NO -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    BaseAppCompactActivity.ThemeMode.FOLLOW_SYSTEM -> AppCompatDelegate.setDefaultNightMode(
        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    )
}
