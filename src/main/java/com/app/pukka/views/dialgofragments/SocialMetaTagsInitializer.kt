package com.app.pukka.views.dialgofragments

import android.net.Uri
import com.app.pukka.R
import com.google.firebase.dynamiclinks.DynamicLink

/**
 * Fills the social preview of an event share link: the event title, the event tagline and the
 * event image at imageURL.
 */
internal class SocialMetaTagsInitializer(
    private val title: String,
    private val fragment: EventOptionsDialogFragment,
    private val imageURL: String
) : Function1<DynamicLink.SocialMetaTagParameters.Builder, Unit> {
    override fun invoke(builder: DynamicLink.SocialMetaTagParameters.Builder) {
        builder.apply {
            setTitle(title)
            setDescription(fragment.getString(R.string.st_share_event_tagline))
            setImageUrl(Uri.parse(imageURL))
        }
    }
}
