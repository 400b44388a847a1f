/*
 * Shows an incoming call screen built from the session id, caller name, photo and call type in its
 * arguments, with shaking accept and reject buttons. Accepting asks the session view model to add
 * participants to the session, and rejecting asks it to reject the session. Call data and
 * participant loading results go to change observers with codes 6 and 7. A local CallMissed
 * broadcast, registered in initViews and unregistered in onDestroyView, navigates back from this
 * screen. Views are cached by id in the fragment's own map, which is cleared when the view is
 * destroyed.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.drawee.view.SimpleDraweeView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SessionViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.ChangeObserver
import com.app.pukka.views.dialgofragments.ChangeObserver as DialogChangeObserver

class IncomingCallFragment : BaseFragment(), View.OnClickListener {
    /**
     * getOrPut treats a stored null as absent, so an id whose view was not found, or looked up
     * while view is null, is searched again on the next call.
     */
    private val callViews = mutableMapOf<Int, View?>()
    override fun clearViewCache() {
        callViews.clear()
    }

    override fun getCachedView(viewId: Int): View? {
        return callViews.getOrPut(viewId) { view?.findViewById(viewId) }
    }

    private val callViewModel by lazy {
        ViewModelProvider(this).get(SessionViewModel::class.java)
    }
    private var callType = DEFAULT_CALL_TYPE

    override fun getLayoutId(): Int = R.layout.fragment_receive_call

    override fun getViewModel(): BaseViewModel? = callViewModel

    private var sessionId = ""
    private var callerName = ""
    private var callerImage = ""

    override fun initViews(bundle: Bundle?) {
        // A missing key gives null, and toString turns it into the text "null" rather than an
        // empty string.
        sessionId = arguments?.getString("sessionId").toString()
        callerName = arguments?.getString("name").toString()
        callerImage = arguments?.getString("image").toString()
        // getInt gives 0 for an absent key, but the !! throws if the fragment has no arguments at
        // all.
        callType = arguments?.getInt("callType")!!
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(missedCallReceiver, IntentFilter("CallMissed"))
        (getCachedView(ViewIds.tvUserName) as TextView).setText(callerName)
        (getCachedView(ViewIds.sdvUserImage) as SimpleDraweeView).setImageURI(
            GeneralFunctions.getUserPhotoUrl(
                callerImage
            )
        )
        // Only 1 shows the audio call text; every other value, including the default 0, shows the
        // video call text.
        when (callType) {
            1 -> (getCachedView(ViewIds.tvCall) as TextView).setText(getString(R.string.st_incoming_audio_call))
            else -> (getCachedView(ViewIds.tvCall) as TextView).setText(getString(R.string.st_incoming_video_call))
        }
        (getCachedView(ViewIds.ivReject) as ImageView).startAnimation(
            AnimationUtils.loadAnimation(
                activity,
                R.anim.anim_shake
            )
        )
        (getCachedView(ViewIds.ivAccept) as ImageView).startAnimation(
            AnimationUtils.loadAnimation(
                activity,
                R.anim.anim_shake
            )
        )

        (getCachedView(ViewIds.ivAccept) as ImageView).setOnClickListener(this)
        (getCachedView(ViewIds.ivReject) as ImageView).setOnClickListener(this)
    }

    override fun observeData() {
        callViewModel.dataCall.observe(this, ChangeObserver(6, this))
        callViewModel.participantsLoading.observe(
            this,
            DialogChangeObserver(7, this)
        )
    }

    override fun onClick(v: View?) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) return
        // WalletFragment reads and writes the same stored time, so a click on either screen also
        // blocks clicks on the other for 500 ms.
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.ivReject -> callViewModel.onReject(sessionId)
            R.id.ivAccept -> callViewModel.addParticipants(sessionId)

        }
    }


    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(missedCallReceiver)
        super.onDestroyView()
        clearViewCache()
    }


    companion object {
        const val DEFAULT_CALL_TYPE = 0
    }

    /**
     * Created when the fragment is constructed, so it exists before initViews registers it.
     */
    private val missedCallReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null) {
                // requireContext throws once the fragment is detached; the empty catch swallows
                // that, so a late broadcast does nothing.
                try {
                    (requireContext() as BaseAppCompactActivity).navigateBack()
                } catch (e: Exception) {
                }
            }
        }

    }

}
