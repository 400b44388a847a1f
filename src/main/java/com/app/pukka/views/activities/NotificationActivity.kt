/*
 * Opens the screen a push notification points to. For push types 13 and 18 it shows the event
 * detail for the intent's eventId with an empty image list; any other or missing push type leaves
 * the container empty.
 */
package com.app.pukka.views.activities

import com.app.pukka.R
import com.app.pukka.views.fragments.EventDetailFragment
import java.util.ArrayList

class NotificationActivity :BaseAppCompactActivity() {


    override fun isTransparentStatusBar(): Boolean =
        true

    companion object{

        /**
         * Global flag that every launch overwrites from the intent, defaulting to false.
         */
        var isFromNotification:Boolean=false
    }
    override fun getLayoutId() = R.layout.activity_main

    override fun init() {
        isFromNotification=intent.getBooleanExtra("isFromNotification",false)
        when(intent?.getStringExtra("pushType")){
            "13", "18"->{

                ActivityHelpers.showFragment(activity = this@NotificationActivity, fragmentManager = null,
                    containerId = R.id.flMainContainerMain, fragment = EventDetailFragment.newInstance(eventId = intent.getStringExtra("eventId") ?: "", eventImages = ArrayList()), enterAnimation = R.anim.anim_bounce_up, exitAnimation = R.animator.slide_right_out, add = false, requestCode = 1897)
            }
        }
    }

    override fun onBackPressed() {
        navigateBack()
    }

    override fun handleNavigateUp() {

    }
}
