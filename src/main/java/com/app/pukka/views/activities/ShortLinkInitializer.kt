package com.app.pukka.views.activities

import android.net.Uri
import com.google.firebase.dynamiclinks.b

/**
 * Builds the share link with publisherId as a query parameter. The Android, iOS and social-preview
 * parameters are attached afterwards.
 */
class ShortLinkInitializer(
    private val activity: LiveStreamActivity,
    private val publisherId: String
) : Function1<b, Unit> {
    override fun invoke(shortLinkAsync: b) {
        shortLinkAsync.apply {
            val dynamicLink = Uri.parse("https://www.app.example/76UW?publisherId=$publisherId")

            c.putParcelable("link", dynamicLink)
            a()
            androidx.compose.animation.core.c.j(this, AndroidParamsInitializer)
            androidx.compose.animation.core.c.R(this, IosParamsInitializer)
            androidx.compose.animation.core.c.B0(this, SocialMetaTagInitializer(activity))
        }
    }
}
