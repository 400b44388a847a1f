package com.app.pukka.views.activities

import android.content.Intent
import android.net.Uri
import com.google.firebase.dynamiclinks.ShortDynamicLink

class ShareLinkHandler(
    private val activity: LiveStreamActivity
) : Function1<ShortDynamicLink, Unit> {
    /**
     * Shares the link as plain text through ACTION_SEND. If shortLink is null, the shared text is
     * the string "null".
     */
    override fun invoke(shortLinks: ShortDynamicLink) {
        val mInvitationUrl: Uri? = shortLinks.shortLink

        shortLinks.previewLink
        val shortLink = mInvitationUrl.toString()
        val sendIntent = Intent()
        sendIntent.apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shortLink)
            type = "text/plain"
        }

        activity.startActivity(sendIntent)
    }
}
