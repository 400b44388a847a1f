/*
 * Shows a full-screen list of the user's stream favourites so they can be invited to the
 * live-stream session whose id comes from the "sessionId" argument. setupViews attaches the
 * adapter and asks LiveStreamViewModel to load the favourites, which onDialogReady then observes.
 * The adapter calls back into this fragment: an invite tap passes sessionId and the user's id to
 * sendInvite, and a user tap opens that profile in HomeActivity.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.FavUser
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.LiveStreamViewModel
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.adapters.InviteListAdapter

class StreamInviteDialogFragment : BaseDialogFragment3(), View.OnClickListener,
    InviteListAdapter.InviteListener {


    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first use;
     * getViewModel and getStreamInviteViewModel both return this same instance.
     */
    private val viewModelDelegate by lazy { ViewModelProvider(this)[LiveStreamViewModel::class.java] }
    /**
     * A Lazy object rather than a delegate, so callers read .value; the adapter gets this fragment
     * as its listener.
     */
    val adapterDelegate = lazy { InviteListAdapter(this) }
    private var sessionId = ""

    override fun getViewModel(): BaseViewModel = getStreamInviteViewModel()

    override fun getLayoutId(): Int = R.layout.fragment_stream_invite_dialog

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivDismiss -> dismiss()
        }
    }

    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        // A missing argument becomes the string "null", which is then the sessionId sent with each
        // invite.
        sessionId = arguments?.getString("sessionId").toString()
        requireView().findViewById<RecyclerView>(R.id.rvRequests).adapter = adapterDelegate.value
        getStreamInviteViewModel().getStreamFavouritesList()
        requireView().findViewById<ImageView>(R.id.ivDismiss).setOnClickListener(this)

    }

    override fun onDialogReady() {
        // The favourites fill the list, or show the no-data text (DispatchingObserver 2).
        getStreamInviteViewModel().favUsers.observe(this, DispatchingObserver(2, this))
        getStreamInviteViewModel().followed.observe(this) { }
    }

    private fun getStreamInviteViewModel(): LiveStreamViewModel {
        return this@StreamInviteDialogFragment.viewModelDelegate
    }

    override fun onInviteClicked(favUser: FavUser) {
        getStreamInviteViewModel().sendInvite(sessionId, favUser._id)
    }


    /**
     * Taps on the signed-in user's own entry are ignored; any other id opens HomeActivity with
     * FROM set to 2 and the id as profileId.
     */
    override fun onInviteUserClicked(userId: String) {
        if (preferenceStore.getUserData()?.user?._id != userId) {
            val intent = Intent(requireContext(), HomeActivity::class.java)
            intent.putExtra("FROM", 2)
            intent.putExtra("profileId", userId)
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
