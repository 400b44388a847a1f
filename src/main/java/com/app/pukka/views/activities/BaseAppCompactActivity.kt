/*
 * Base for activities that supply layout, status-bar style, setup and up-navigation through
 * abstract hooks, while the final onCreate fixes the startup order: content view, status bar,
 * theme from the stored "mode" flag, update observer, then the subclass init. The activity-scoped
 * InstagramViewModel drives an update check: each onResume asks it for the application version,
 * and its androidData is observed by ChangeObserver with kind 0.
 */
package com.app.pukka.views.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.utils.UiMessenger
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.viewmodels.InstagramViewModel

abstract class BaseAppCompactActivity : AppCompatActivity() {

    enum class ThemeMode{
        YES,
        NO,
        FOLLOW_SYSTEM,
    }

    abstract fun getLayoutId(): Int
    abstract fun isTransparentStatusBar(): Boolean
    abstract fun init()
    abstract fun handleNavigateUp()

    val networkHelper by lazy { UiMessenger(this@BaseAppCompactActivity) }
    val preferences by lazy { AppPreferences(this) }
    /**
     * ViewModelProvider keeps one instance per activity across configuration changes, and every
     * access here returns that instance.
     */
    val viewModel by lazy { ViewModelProvider(this)[InstagramViewModel::class.java] }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        window.setStatusBarColor()
        // A missing "mode" key counts as true, so dark mode is the default; FOLLOW_SYSTEM is never
        // chosen here.
        if(preferences.preferences.getBoolean("mode", true)) ActivityHelpers.applyDarkMode(ThemeMode.YES)
        else ActivityHelpers.applyDarkMode(ThemeMode.NO)

        viewModel.androidData.observe(this, ChangeObserver(0, this))
        init()
        // Stores the current time once at least 500 ms have passed since the stored one
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 >= 500L) {
            androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Transparent mode uses the fullscreen layout flag so content draws behind the status bar;
     * otherwise the bar takes colorPrimary.
     */
    private fun Window.setStatusBarColor() {
        when {
            isTransparentStatusBar() -> {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            else -> this.statusBarColor = ContextCompat.getColor(this@BaseAppCompactActivity, R.color.colorPrimary)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.getApplicationVersion()
    }

    /**
     * Always returns false after delegating, which leaves up-navigation entirely to the subclass
     * hook.
     */
    final override fun onSupportNavigateUp(): Boolean {
        handleNavigateUp()
        return false
    }

    /**
     * A screen opened with isFromNotification set restarts HomeActivity in a cleared task, so back
     * leads home rather than out of the app; otherwise the default back handling runs.
     */
    fun navigateBack() {
        if (intent.getBooleanExtra("isFromNotification", false)) {
            startActivity(
                Intent(this, HomeActivity::class.java)
                    .putExtra("isFromNotification", true)
                    .putExtra("FROM", 1)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        } else super.onBackPressed()
    }
}
