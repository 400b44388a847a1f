/*
 * Configures a Firebase dynamic link that opens a group. It sets a deep link with the group's
 * conversationId as the groupId query parameter, the domain prefix, the Android and iOS
 * parameters, and preview tags from GroupShareMetaTagsBuilder. As a Function1 over
 * DynamicLink.Builder, it can be passed where the ktx builders take a builder block.
 */
package com.app.pukka.views.dialgofragments

import android.net.Uri
import com.app.pukka.repository.models.Chat
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters

class GroupShareLinkBuilder(
    val chat: Chat,
    val fragment: GroupOptionsDialogFragment,
    val imageName: String
) :
    Function1<DynamicLink.Builder, Unit> {


    override fun invoke(builder: DynamicLink.Builder) {
        //The deep link the user will follow
        val longDeepLink =
            "https://www.links.example/76UW?groupId=${chat.conversationId}"
        builder.apply {
            setLink(Uri.parse(longDeepLink))
            setDomainUriPrefix(BalmaGlobals.SERVER_URL)

            // Set parameters
            androidParameters(AndroidParamsInitializer)
            iosParameters(BalmaGlobals.IOS_BUNDLE_ID, IosParametersInit)
            socialMetaTagParameters(GroupShareMetaTagsBuilder(chat, fragment, imageName))
        }
    }
}
