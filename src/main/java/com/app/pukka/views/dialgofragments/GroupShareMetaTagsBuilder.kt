/*
 * Sets a shared group link's preview: the group name as title, a tagline from the fragment's
 * resources, and an image URL made by appending imageName to a fixed thumbnails base.
 */
package com.app.pukka.views.dialgofragments

import android.net.Uri
import com.app.pukka.R
import com.app.pukka.repository.models.Chat
import com.google.firebase.dynamiclinks.DynamicLink

class GroupShareMetaTagsBuilder(val chat: Chat, val fragment: GroupOptionsDialogFragment, val imageName:String) :
    Function1<DynamicLink.SocialMetaTagParameters.Builder, Unit> {
    override fun invoke(builder: DynamicLink.SocialMetaTagParameters.Builder) {
        builder.apply {
            setTitle(chat.groupName)
            setDescription(fragment.getString(R.string.st_share_group_tagline))
            setImageUrl(Uri.parse("https://cdn.example/thumbnails/" + imageName))
        }
    }
}
