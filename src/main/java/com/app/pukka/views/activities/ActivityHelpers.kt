package com.app.pukka.views.activities

import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Runs one fragment transaction on containerId. With the defaults, the fragment is added on top of
 * the current one and pushed onto the back stack; add = false replaces the current one, and
 * hideAllOther hides every other fragment of the manager.
 */
fun AppCompatActivity.showFragment(
    fragmentManager: FragmentManager? = null,
    containerId: Int,
    fragment: Fragment,
    enterAnimation: Int = 0,
    exitAnimation: Int = 0,
    add: Boolean = true,
    requestCode: Int = 0,
    hideAllOther: Boolean = false,
    addToBackStack : Boolean = true,
    allowStateLoss : Boolean = false,
    tag: String = ""
) {
    // A null manager means the activity's own.
    val manager = fragmentManager ?: supportFragmentManager
    // The first fragment of a container is the screen's root and is not put on the back stack, so
    // back from it leaves the activity.
    val isFirst = manager.findFragmentById(containerId) == null
    val fragmentTransaction = manager.beginTransaction()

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
    if (hideAllOther) {
        manager.fragments.forEach { fragmentTransaction.hide(it) }
    }
    if (add) {
        fragmentTransaction.add(containerId, fragment, tag)
    } else {
        fragmentTransaction.replace(containerId, fragment, tag)
    }
    // The back stack entry is named by the caller's request code.
    if (addToBackStack && !isFirst) {
        fragmentTransaction.addToBackStack(requestCode.toString())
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

/**
 * The same helpers for callers that hand over the activity or the parent view.
 */
object ActivityHelpers {
    fun showFragment(
        activity: AppCompatActivity,
        fragmentManager: FragmentManager? = null,
        containerId: Int,
        fragment: Fragment,
        enterAnimation: Int = 0,
        exitAnimation: Int = 0,
        add: Boolean = true,
        requestCode: Int = 0,
        hideAllOther: Boolean = false
    ) = activity.showFragment(
        fragmentManager, containerId, fragment, enterAnimation, exitAnimation, add, requestCode, hideAllOther
    )

    fun inflateView(parent: ViewGroup, layout: Int): View = parent.inflateView(layout)

    fun applyDarkMode(darkModeConfig: BaseAppCompactActivity.ThemeMode) =
        com.app.pukka.views.activities.applyDarkMode(darkModeConfig)
}
