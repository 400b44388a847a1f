/*
 * Configures a dynamic link builder for sharing a live stream. It sets the target link from
 * publisherId and the domain prefix from BalmaGlobals.SERVER_URL. It then hands the Android, iOS
 * and social meta tag parameters to their own initializer objects.
 */
package com.app.pukka.views.activities

import android.net.Uri
import com.app.pukka.views.dialgofragments.BalmaGlobals
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters

class ShortLinkInitializer(
    private val activity: LiveStreamActivity,
    private val publisherId: String
) : Function1<DynamicLink.Builder, Unit> {
    override fun invoke(shortLinkAsync: DynamicLink.Builder) {
        shortLinkAsync.apply {
            // publisherId is placed into the query as it is given.
            val dynamicLink = Uri.parse("https://www.app.example/76UW?publisherId=$publisherId")

            setLink(dynamicLink)
            setDomainUriPrefix(BalmaGlobals.SERVER_URL)
            androidParameters(AndroidParamsInitializer)
            iosParameters(BalmaGlobals.IOS_BUNDLE_ID, IosParamsInitializer)
            socialMetaTagParameters(SocialMetaTagInitializer(activity))
        }
    }
}
