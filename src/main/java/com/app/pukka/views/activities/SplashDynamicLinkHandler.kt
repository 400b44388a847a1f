/*
 * Turns a Firebase pending dynamic link into a DeepLinkActivity launch and then closes the splash
 * screen. It looks for the eventId, momentId and publisherId markers, and the first one present
 * wins. If the link data is null or holds none of the markers, nothing happens and the splash
 * screen stays.
 */
package com.app.pukka.views.activities

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import java.net.URLDecoder

class SplashDynamicLinkHandler(private val activity: SplashActivity) : (PendingDynamicLinkData?) -> Unit {


    @Override
    override fun invoke(pendingDynamicLinkData: PendingDynamicLinkData?) {
        val dynamicLinkData: PendingDynamicLinkData? = pendingDynamicLinkData
        if (dynamicLinkData != null) {
            val deepLink: Uri? = dynamicLinkData.link
            // The link is decoded first so that percent-encoded markers, such as %3D for "=", can
            // match the plain-text checks below.
            var deepLinkPath = URLDecoder.decode(deepLink.toString(), "UTF-8")
            Log.e("deepLinkData", "getDynamicLink: $deepLinkPath")
            if (deepLinkPath.contains("eventId=")) {
                // The second part of the split is the text after the first marker, up to any
                // repeat of it. For example, "...?eventId=42&x=1" yields "42&x=1".
                val data = deepLinkPath.split("eventId=").toTypedArray()
                data[1]?.let { eventId->

                    val intent = Intent(activity, DeepLinkActivity::class.java)
                    intent.putExtra("eventId", eventId)
                    intent.putExtra("linkType", 0)
                    intent.putExtra("isFromNotification", true)
                    activity.startActivity(intent)
                    // The splash activity is finished after the launch, so Back does not return to
                    // it.
                    activity.finish()
                }

            } else if (deepLinkPath.contains("momentId=")) {
                val data = deepLinkPath.split("momentId=").toTypedArray()
                data[1]?.let { momentData->
                    val intent = Intent(activity, DeepLinkActivity::class.java)
                    intent.putExtra("", momentData)
                    intent.putExtra("linkType", 1)
                    intent.putExtra("isFromNotification", true)
                    activity.startActivity(intent)
                    activity.finish()
                }
            } else if (deepLinkPath.contains("publisherId=")) {
                val data = deepLinkPath.split("publisherId=").toTypedArray()
                data[1]?.let { userIdData->
                    val intent = Intent(activity, DeepLinkActivity::class.java)
                    intent.putExtra("userId", userIdData)
                    intent.putExtra("linkType", 2)
                    intent.putExtra("isFromNotification", true)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
        }
    }
}
