package com.app.pukka.views.activities

import android.content.Intent
import android.net.Uri
import com.google.firebase.dynamiclinks.g

class ShareLinkHandler(
    private val activity: LiveStreamActivity
) : Function1<g, Unit> {
    /**
     * Shares the link as plain text through ACTION_SEND. If i() returns null, the shared text is
     * the string "null".
     */
    override fun invoke(shortLinks: g) {
        val mInvitationUrl: Uri? = shortLinks.i()

        shortLinks.g()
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
