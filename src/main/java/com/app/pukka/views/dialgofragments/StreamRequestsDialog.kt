/*
 * Shows a full-screen dialog listing join requests for one live stream session. setupViews reads
 * sessionId from the arguments, attaches the lazily created JoinRequestsAdapter and asks the
 * dialog-scoped LiveStreamViewModel for the invite list; onDialogReady then subscribes to the
 * results. The adapter reports row actions back through onAccept and onReject, and the dismiss
 * icon closes the dialog.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.LiveStreamViewModel
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.LiveDataDispatchObserver
import com.app.pukka.views.activities.LiveDataUpdateObserver
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.adapters.JoinRequestsAdapter

class StreamRequestsDialog : BaseDialogFragment3() , View.OnClickListener, JoinRequestsAdapter.JoinRequestListener {

    var sessionId = ""

    /**
     * Renames the getter on the JVM, since its default name would clash with the getViewModel
     * override below.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel by lazy {
        ViewModelProvider(this)[LiveStreamViewModel::class.java]
    }

    val adapter = lazy {
        JoinRequestsAdapter(this)
    }

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    fun getRequestsViewModel(): LiveStreamViewModel {
        return viewModel
    }

    override fun getViewModel(): LiveStreamViewModel? {
        return getRequestsViewModel()
    }

    override fun getLayoutId(): Int = R.layout.fragment_stream_requests_dialog


    override fun onClick(view: View?) {
        when(view?.id){
            R.id.ivDismiss ->{
                dismiss()
            }
        }
    }

    override fun setupViews() {
        // A missing argument becomes the text "null" through toString, and that value is still
        // sent to getInviteList.
        sessionId = arguments?.getString("sessionId").toString()
        requireView().findViewById<RecyclerView>(ViewIds.rvRequests).adapter = adapter.value

        getRequestsViewModel().getInviteList(sessionId)

        requireView().findViewById<ImageView>(ViewIds.ivDismiss).setOnClickListener(this)
    }

    override fun onAccept(
        requestId: String, userId: String
    ) {
        // The request is sent with the current sessionId, so setupViews must have run first.
        getRequestsViewModel().acceptRequest(sessionId, requestId,userId)
    }

    override fun onReject(requestId: String) {
        // A missing user record counts as not premium. Premium users open HomeActivity with FROM 2
        // and the request id as profileId; all others are sent to SubscriptionActivity.
        val isPremium = preferenceStore.userData?.user?.isPremium ?: false
        if (isPremium) {
            val intent = Intent(requireContext(), HomeActivity::class.java)
            intent.putExtra(
                "FROM", 2
            )
            intent.putExtra("profileId", requestId)
            startActivity(intent)
        } else {
            val intent = Intent(requireContext(), SubscriptionActivity::class.java)
            startActivity(intent)
        }
    }

    override fun isFullScreen(): Boolean = true

    override fun onDialogReady() {
        // Both observers use this dialog as lifecycle owner, so they stop when it is destroyed.
        // The join requests fill the list (LiveDataDispatchObserver 4); an accepted request closes
        // the dialog (LiveDataUpdateObserver 4).
        getRequestsViewModel().joinedList.observe(this, LiveDataDispatchObserver(4, this))
        getRequestsViewModel().favouriteAdded.observe(this, LiveDataUpdateObserver(4, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
