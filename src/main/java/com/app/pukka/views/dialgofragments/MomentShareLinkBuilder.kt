/*
 * Configures a Firebase dynamic link for one story. The story's _id becomes the deep link's
 * momentId query parameter, and the builder adds the shared domain prefix, the Android and iOS
 * parameters, and preview tags from MomentShareMetaTagsBuilder. It follows the same steps as
 * GroupShareLinkBuilder, but is bound to a Story and a StoryDialogFragment.
 */
package com.app.pukka.views.dialgofragments

import android.net.Uri
import com.app.pukka.repository.models.Story
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters

class MomentShareLinkBuilder(val story: Story, val fragment: StoryDialogFragment, val imageName: String) :
    Function1<DynamicLink.Builder, Unit> {


    override fun invoke(builder: DynamicLink.Builder) {
        //The deep link the user will follow
        val longDeepLink =
            "https://www.links.example/76UW?momentId=${story._id}"
        builder.apply {
            setLink(Uri.parse(longDeepLink))
            setDomainUriPrefix(BalmaGlobals.SERVER_URL)

            // Set parameters
            androidParameters(AndroidParametersInit)
            iosParameters(BalmaGlobals.IOS_BUNDLE_ID, IosParametersBuilder)
            socialMetaTagParameters(MomentShareMetaTagsBuilder(fragment, imageName))
        }
    }
}
