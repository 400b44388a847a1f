package com.app.pukka.views.dialgofragments

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink

/**
 * eventId goes into the query of the shared link. title, imageURL and the callback are handed to
 * the social meta tag setup.
 */
internal class ShortLinkAction(private val callback: EventOptionsDialogFragment, private val eventId: String, private val title: String, private val imageURL: String) : Function1<DynamicLink.Builder, Unit> {
    override fun invoke(pShortDynamicLink: DynamicLink.Builder) {
        val link: Uri = Uri.parse("https://share.example/76UW?eventId=$eventId")

        with(pShortDynamicLink){
            c.putParcelable("link", link)
            a()
            androidx.compose.animation.core.c.j(this, DynamicLinkParamsInitializer.params)
            androidx.compose.animation.core.c.R(this, IosLinkParamsConfigurer)
            androidx.compose.animation.core.c.B0(this, SocialMetaTagsInitializer(title, callback, imageURL))
        }
    }
}
