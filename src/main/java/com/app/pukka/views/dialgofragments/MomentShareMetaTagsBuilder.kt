/*
 * Fills a shared story's preview: the app name as title, the local user's display name joined to a
 * tagline as description, and a thumbnails URL ending in imageName.
 */
package com.app.pukka.views.dialgofragments

import android.net.Uri
import com.app.pukka.R
import com.google.firebase.dynamiclinks.DynamicLink

class MomentShareMetaTagsBuilder(val fragment: StoryDialogFragment, val imageName:String) :
    Function1<DynamicLink.SocialMetaTagParameters.Builder, Unit> {
    override fun invoke(builder: DynamicLink.SocialMetaTagParameters.Builder) {
        builder.apply {
            setTitle(fragment.getString(R.string.app_name))
            // With no stored user, the safe calls yield null, which the template prints as "null",
            // followed by a space and the tagline.
            setDescription(
                "${fragment.getPreferences().getUserData()?.user?.displayName} ${
                    fragment.getString(
                        R.string.st_share_moment_tagline
                    )
                }"
            )
            setImageUrl(Uri.parse("https://cdn.example/thumbnails/" + imageName))
        }
    }
}
