/*
 * Full-screen dialog with two tabs, one for the people invited to a session and one for the gifts
 * sent during it. setupViews reads the session id, shows the viewers tab, and asks
 * LiveStreamViewModel for both lists. onDialogReady wires each LiveData to an observer that
 * receives this dialog. onClick switches tabs by swapping the highlight colours, the RecyclerView
 * adapter and the empty-state message. Tapping a viewer other than the signed-in user opens that
 * profile in HomeActivity.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.utils.AppGlobal
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.LiveStreamViewModel
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.adapters.StreamGiftsAdapter
import com.app.pukka.views.adapters.StreamViewersAdapter

class SessionContributorDialog : BaseDialogFragment3(), View.OnClickListener,
    StreamViewersAdapter.ViewerListener {
    /**
     * FIELDS
     */
    val viewersAdapter = lazy { StreamViewersAdapter(this) }
    /**
     * Held as a Lazy object rather than a delegate, so callers read .value, which builds the
     * adapter on first read.
     */
    val giftsAdapter = lazy { StreamGiftsAdapter(this) }
    /**
     * Scoped to this dialog through ViewModelProvider(this), so it lives as long as the dialog;
     * getViewModel exposes it.
     */
    private val sessionViewModel by lazy {
        ViewModelProvider(this).get(LiveStreamViewModel::class.java)
    }
    private var sessionId: String = ""

    /**
     * onClick reads these to show tvNoData when the tab it selects has a count of 0; both start at
     * 0.
     */
    var userCount = 0
    var giftCount = 0

    override fun getViewModel(): BaseViewModel {
        return sessionViewModel
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stream_contributor_dialog
    }

    override fun setupViews() {
        // If the argument is missing, toString on null yields the text "null", and that is what
        // both list requests receive.
        sessionId = arguments?.getString("sessionId").toString()
        // Viewers is the tab shown at first.
        view!!.findViewById<RecyclerView>(R.id.rvIndicator).adapter = viewersAdapter.value
        view!!.findViewById<TextView>(R.id.tvViewers).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tvGifts).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.ivCancel).setOnClickListener(this)
        onRefresh()
    }

    /**
     * Both observers are bound to this dialog's lifecycle, so updates stop once it is destroyed.
     */
    override fun onDialogReady() {
        sessionViewModel.invitedList.observe(this, CallbackObserver(3, this))

        sessionViewModel.streamGifts.observe(this, SwitchObserver(1, this))
    }

    override fun onViewerSelected(userId: String) {
        // Opens a profile only for someone else. If userData or user is null, the left side is
        // null, so the comparison is unequal and the profile opens.
        if ((preferenceStore as AppPreferences).userData?.user?._id != userId) {
            val mIntent = Intent(requireContext(), HomeActivity::class.java)
            // HomeActivity receives FROM = 2 and the chosen user id as profileId.
            mIntent.putExtra("FROM", 2)
            mIntent.putExtra("profileId", userId)
            startActivity(mIntent)
        }
    }

    override fun onClick(v: View?) {
        if (AppGlobal.isFastClick()) return

        when (v?.id) {
            // The two tab branches mirror each other: the chosen tab gets a colorSecondary bar and
            // white text, and the other gets a transparent bar and colorHeader text.
            R.id.tvViewers -> {
                view!!.findViewById<View>(R.id.viewViewers)
                    .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorSecondary))
                view!!.findViewById<TextView>(R.id.tvViewers)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
                view!!.findViewById<View>(R.id.viewGifts)
                    .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
                view!!.findViewById<TextView>(R.id.tvGifts)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorHeader))
                view!!.findViewById<RecyclerView>(R.id.rvIndicator).adapter = viewersAdapter.value
                view!!.findViewById<TextView>(R.id.tvNoData).text =
                    getString(R.string.no_user_found)
                // For example, with userCount 0 this shows tvNoData reading the no-user-found text
                // above an empty list.
                if (userCount == 0) {
                    view!!.findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                }
            }

            R.id.tvGifts -> {
                view!!.findViewById<View>(R.id.viewViewers)
                    .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
                view!!.findViewById<TextView>(R.id.tvViewers)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorHeader))
                view!!.findViewById<View>(R.id.viewGifts)
                    .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorSecondary))
                view!!.findViewById<TextView>(R.id.tvGifts)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
                // giftsAdapter is first built here, unless it was already read elsewhere.
                view!!.findViewById<RecyclerView>(R.id.rvIndicator).adapter = giftsAdapter.value
                view!!.findViewById<TextView>(R.id.tvNoData).text =
                    getString(R.string.no_gifts_found)

                if (giftCount == 0) {
                    view!!.findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                }
            }

            R.id.ivCancel -> {
                dismiss()
            }
        }
    }

    private fun onRefresh() {
        // Both requests go out together; their results reach the dialog only through the observers
        // set in onDialogReady.
        getSessionInvitedUserList()
        getStreamGiftsList()
    }

    private fun getSessionInvitedUserList() {
        sessionViewModel.getSessionInvitedList(sessionId)
    }

    private fun getStreamGiftsList() {
        sessionViewModel.getStreamGiftsList(sessionId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object InstanceFactory {
        fun newInstance(userId: String): SessionContributorDialog {
            val dialogFragment = SessionContributorDialog()
            val args = Bundle()
            // The value passed as userId is stored under "sessionId", the key setupViews reads.
            args.putString("sessionId", userId)
            dialogFragment.arguments = args

            return dialogFragment
        }
    }
}
