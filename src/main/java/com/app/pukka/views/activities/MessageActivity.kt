/*
 * Hosts a chat or incoming-call screen chosen by the launching intent. The "from" extra picks a
 * group chat, a one-to-one chat or an incoming-call fragment, which is added into the main
 * container with the intent's data copied into its arguments. Group conversations and
 * screenshot-protected ones get a secure window. A red, indefinite no-connection snackbar is built
 * once in init and handed to a NetworkChangeReceiver, which is registered for connectivity
 * broadcasts in onResume and unregistered in onPause.
 */
package com.app.pukka.views.activities

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.app.pukka.R
import com.app.pukka.repository.models.Chat
import com.app.pukka.services.servce.NetworkChangeReceiver
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.GroupChatFragment
import com.app.pukka.views.fragments.IncomingCallFragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout

@Suppress("DEPRECATION")
class MessageActivity : BaseAppCompactActivity() {

    /**
     * Set only when from is not 2; the incoming-call branch never reads it, so it can stay
     * uninitialised for calls.
     */
    private lateinit var mOtherProfile: Chat
    /**
     * Screen selector read from the intent: 0 opens group chat, 1 opens one-to-one chat, and any
     * other value opens the incoming-call screen. It defaults to 0, so an intent without the extra
     * opens group chat.
     */
    private var from = 0

    private lateinit var snackbar: Snackbar
    private var networkReceiver: NetworkChangeReceiver? = null

    override fun isTransparentStatusBar(): Boolean =
        false

    override fun getLayoutId() = R.layout.activity_main

    companion object {
        /**
         * Process-wide flag that every launch of this activity overwrites, so it reflects only the
         * most recent launch.
         */
        var isChat: Boolean = true
    }

    override fun init() {
        from = intent?.getIntExtra("from", 0) ?: 0
        isChat = intent?.getBooleanExtra("isChat", true) ?: false
        // Groups always get FLAG_SECURE, which blocks screenshots and screen recording; one-to-one
        // chats get it only when the profile asks for screenshot protection.
        if (from != 2) {
            // A missing userData extra falls back to an empty Chat, whose flags then decide the
            // secure-window check.
            mOtherProfile = intent?.getParcelableExtra("userData") ?: Chat()
            if (mOtherProfile.isGroup) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            } else {
                if (mOtherProfile.isScreenshotProtection) {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                    )
                }
            }
        }

        when (from) {
            0 -> {
                val isDevelopmentMode = GroupChatFragment.sBusy ?: "0"
                val bundle = Bundle()
                bundle.putParcelable("userData", mOtherProfile)
                val groupChatFragment = GroupChatFragment()
                groupChatFragment.arguments = bundle
                ActivityHelpers.showFragment(
                    activity = this@MessageActivity,
                    fragmentManager = null,
                    containerId = R.id.flMainContainerMain,
                    fragment = groupChatFragment,
                    enterAnimation = R.animator.slide_right_in,
                    exitAnimation = R.animator.slide_right_out,
                    add = true,
                    requestCode = 105
                )
            }

            1 -> {
                val isDevelopmentMode = ChatFragment.chatImage ?: "0"
                val bundle = Bundle()
                bundle.putParcelable("userData", mOtherProfile)
                val groupChatFragment = ChatFragment()
                groupChatFragment.arguments = bundle
                ActivityHelpers.showFragment(
                    activity = this@MessageActivity,
                    fragmentManager = null,
                    containerId = R.id.flMainContainerMain,
                    fragment = groupChatFragment,
                    enterAnimation = R.animator.slide_right_in,
                    exitAnimation = R.animator.slide_right_out,
                    add = true,
                    requestCode = 105
                )
            }

            else -> {
                val isDevelopmentMode =
                    IncomingCallFragment.DEFAULT_CALL_TYPE ?: "0"
                // Incoming-call launches must carry the session_id, name and image extras, or the
                // `!!` throws NullPointerException. The extras are re-keyed for the fragment:
                // session_id becomes sessionId, and CallType becomes callType, which defaults to
                // 0.
                val sessionId =  intent?.getStringExtra("session_id")!!
                val name =  intent?.getStringExtra("name")!!
                val image =  intent?.getStringExtra("image")!!
                val callType =  intent?.getIntExtra("CallType",0)!!
                val incomingCallFragment = IncomingCallFragment()
                val bundle = Bundle()
                bundle.putString("sessionId", sessionId)
                bundle.putString("name", name)
                bundle.putString("image", image)
                bundle.putInt("callType", callType)
                incomingCallFragment.arguments = bundle
                ActivityHelpers.showFragment(
                    activity = this@MessageActivity,
                    fragmentManager = null,
                    containerId = R.id.flMainContainerMain,
                    fragment = incomingCallFragment,
                    enterAnimation = R.animator.slide_right_in,
                    exitAnimation = R.animator.slide_right_out,
                    add = true,
                    requestCode = 105
                )
            }
        }
        // The snackbar is anchored to the content root with LENGTH_INDEFINITE, so once shown it
        // stays until it is dismissed.
        snackbar = Snackbar.make(
            findViewById(android.R.id.content),
            getString(R.string.st_no_internet_connection),
            Snackbar.LENGTH_INDEFINITE
        )

        val snackbarView = snackbar.view
        // Relies on the snackbar's first child being a SnackbarContentLayout; any other view type
        // makes this cast throw ClassCastException.
        val textView =
            ((snackbarView as ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView
        textView.setTextColor(ContextCompat.getColor(this, R.color.white))

        snackbarView?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.red
            )
        )

        // Assumes the snackbar view has FrameLayout layout params. The gravity and bottom margin
        // pin it to the bottom edge, spaced by line_spacing_extra.
        val params = snackbarView?.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.BOTTOM
        params.bottomMargin = resources.getDimensionPixelSize(R.dimen.line_spacing_extra)
        snackbarView.layoutParams = params
        // The receiver only holds the snackbar reference here; it gets broadcasts only between
        // onResume and onPause.
        networkReceiver = NetworkChangeReceiver().also { it.snackbar = snackbar }
    }

    override fun onBackPressed() {
        navigateBack()
    }

    override fun handleNavigateUp() {

    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume so the receiver does not stay registered while
        // the activity is paused.
        unregisterReceiver(networkReceiver)
    }

    override fun onResume() {
        super.onResume()
        @Suppress("DEPRECATION")
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkReceiver, intentFilter)
    }

}
