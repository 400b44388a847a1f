/*
 * Shows the crash screen opened through the CustomActivityOnCrash library and wires its restart
 * button, which clears the crash flag in Utilities and navigates with the back stack cleared.
 */
package com.app.pukka.views.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import com.app.pukka.R
import com.app.pukka.ViewIds

class CustomErrorActivity : AppCompatActivity() {
    /**
     * Memoizes findViewById by id; getOrPut treats a stored null as missing, so an id that was not
     * found is searched again on each call.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    fun getCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) { findViewById(viewId) }
    }
    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_error)
        val config = CustomActivityOnCrash.getConfigFromIntent(intent)
        // Without a crash config in the launching intent there is nothing to show, so the screen
        // closes at once.
        if (config == null) {
            finish()
            return
        }
        if (config.isShowRestartButton && (config.restartActivityClass != null)) {
            (getCachedView(ViewIds.restart_button) as AppCompatButton).setOnClickListener {
                Utilities.intentCrash = false
                Utilities.navigateScreenClearStack(this)

            }
        } else {
            (getCachedView(ViewIds.restart_button) as AppCompatButton).setOnClickListener {
                Utilities.intentCrash = false

                Utilities.navigateScreenClearStack(this)
            }
        }
    }
}
