package com.app.pukka.views.activities

import android.net.Uri
import com.app.pukka.R
import com.app.pukka.utils.GeneralFunctions
import com.google.firebase.dynamiclinks.d

/**
 * Supplies the link preview. The title is the app name, and the description starts with the
 * display name.
 */
class SocialMetaTagInitializer(
    private val activity: LiveStreamActivity
) : Function1<d, Unit> {
    override fun invoke(socialMetaTagParameters: d) {
        val appName = activity.getString(R.string.app_name)
        val data = activity.preferences.getSignupData()
        // Without signup data or a user, username is null and the description begins with the text
        // "null".
        val username = if (data != null && data.user != null) {
            data.user.displayName
        } else
            null
        socialMetaTagParameters.apply {
            a.putString("st", appName)
            a.putString("sd", "$username ${activity.getString(R.string.st_share_live_tagline)}")
            a.putParcelable(
                "si",
                Uri.parse(GeneralFunctions.instance.getUserPhotoUrl("logo3.png"))
            )
        }
    }
}
