/*
 * Fills the social meta tags of a dynamic link. The title is the app name, and the description is
 * the user's display name followed by the share tagline.
 */
package com.app.pukka.views.activities

import android.net.Uri
import com.app.pukka.R
import com.app.pukka.utils.GeneralFunctions
import com.google.firebase.dynamiclinks.DynamicLink

class SocialMetaTagInitializer(
    private val activity: LiveStreamActivity
) : Function1<DynamicLink.SocialMetaTagParameters.Builder, Unit> {
    override fun invoke(socialMetaTagParameters: DynamicLink.SocialMetaTagParameters.Builder) {
        val appName = activity.getString(R.string.app_name)
        val data = activity.preferences.userData
        // If userData or its user is null, the description starts with the text "null".
        val username = if (data != null && data.user != null) {
            data.user.displayName
        } else
            null
        socialMetaTagParameters.apply {
            setTitle(appName)
            setDescription("$username ${activity.getString(R.string.st_share_live_tagline)}")
            setImageUrl(
                Uri.parse(GeneralFunctions.getUserPhotoUrl("logo3.png"))
            )
        }
    }
}
