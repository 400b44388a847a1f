/*
 * Configures a Firebase DynamicLink.Builder to share an event. The deep link carries the event id
 * as a query parameter, and the builder also gets the domain prefix, Android and iOS parameters
 * and social preview tags.
 */
package com.app.pukka.views.dialgofragments

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters

internal class ShortLinkAction(private val callback: EventOptionsDialogFragment, private val eventId: String, private val title: String, private val imageURL: String) : Function1<DynamicLink.Builder, Unit> {
    override fun invoke(pShortDynamicLink: DynamicLink.Builder) {
        val link: Uri = Uri.parse("https://share.example/76UW?eventId=$eventId")

        with(pShortDynamicLink){
            setLink(link)
            setDomainUriPrefix(BalmaGlobals.SERVER_URL)
            androidParameters(DynamicLinkParamsInitializer)
            iosParameters(BalmaGlobals.IOS_BUNDLE_ID, IosParametersInit)
            // Title, image URL and the callback fragment go to SocialMetaTagsInitializer, which
            // builds the preview tags.
            socialMetaTagParameters(SocialMetaTagsInitializer(title, callback, imageURL))
        }
    }
}
