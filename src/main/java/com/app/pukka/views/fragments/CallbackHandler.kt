package com.app.pukka.views.fragments

import com.google.android.gms.tasks.OnSuccessListener
import com.mukesh.OnOtpCompletionListener
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * Shared callback that wraps [target] and handles whichever of the implemented
 * listener interfaces is invoked.
 */
class CallbackHandler(val target: Any) :
    OnSuccessListener<Any?>,
    OnOtpCompletionListener,
    KeyboardVisibilityEventListener {

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onOtpCompleted(otp: String) {
        (target as (Any?) -> Any?).invoke(otp)
    }

    override fun onVisibilityChanged(isOpen: Boolean) {
        val fragment = target as ChatFragment
        // The open keyboard is sent as typing. Exceptions from the view model are swallowed, so a
        // keyboard change never passes a failure to the caller.
        try {
            fragment.chatViewModel.sendTypingStatus(isOpen)
        } catch (e: Exception) {
            // failures are ignored
        }
    }

}
