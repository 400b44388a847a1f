/*
 * Shows a full-screen gift shop. It fetches gifts through GiftShopViewModel and sends the chosen
 * one to one of three targets picked by the "from" argument: a user, a session, or a local
 * "userChat" broadcast. setupViews copies the arguments into companion fields, registers two local
 * receivers and starts the fetch, while onDialogReady binds the view model's live data to
 * observers. A sent gift, or an "intentGiftDialog" broadcast, replaces the content with a bouncing
 * image and closes the dialog two seconds later. A "topUp" broadcast fetches the gifts again.
 */
package com.app.pukka.views.dialgofragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Gift
import com.app.pukka.views.Stories.StoryActionClickListener
import com.app.pukka.views.activities.LiveDataDispatchObserver
import com.app.pukka.views.activities.LiveDataUpdateObserver
import com.app.pukka.views.adapters.DiscoverProgressAdapter
import com.app.pukka.views.adapters.GiftCategoryAdapter
import com.app.pukka.views.adapters.GiftListAdapter
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.GiftShopViewModel

class GiftDialogFragment : BaseDialogFragment3(), GiftListAdapter.OnGiftSelectedListener,
    View.OnClickListener {

    companion object {
        /**
         * These companion fields are shared by all instances and outlive the dialog, and each
         * setupViews run overwrites the first three with the current arguments.
         */
        var fromType = 0
        var userId: String = ""
        var streamId: String = ""
        var coinBalance = 0

        /**
         * Sets from to 2, so a selected gift goes to sendGiftWithCoins with the session id as
         * receiver; userId is left empty because that route does not read it.
         */
        fun newInstance(sessionId: String): GiftDialogFragment {
            val args = Bundle().apply {
                putInt("from", 2)
                putString("userId", "")
                putString("streamId", sessionId)
            }
            return GiftDialogFragment().apply {
                arguments = args
            }
        }
    }

    val giftViewModel by lazy {
        ViewModelProvider(this).get(GiftShopViewModel::class.java)
    }
    val giftAdapter by lazy {
        GiftCategoryAdapter(this)
    }

    val historyAdapter by lazy {
        DiscoverProgressAdapter(this)
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun onDialogReady() {

        giftViewModel.giftRows.observe(this, HomeUsersObserver(1, this))
        giftViewModel.totalCoins.observe(this, LiveDataDispatchObserver(3, this))
        giftViewModel.giftsLoading.observe(this, LiveDataUpdateObserver(3, this))
    }

    override fun getViewModel(): BaseViewModel = giftViewModel

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    override fun getLayoutId(): Int = R.layout.fragment_gift_dialog

    override fun setupViews() {
        // getInt yields 0 for a missing key, so this line throws only when no arguments exist, but
        // the two getString calls throw if their keys are absent; callers must supply all three
        // keys, as newInstance does.
        fromType = arguments?.getInt("from")!!
        userId = arguments?.getString("userId")!!
        streamId = arguments?.getString("streamId")!!
        // Only setupViews registers these receivers; giftReceiver is removed in onPause and
        // topUpReceiver in onDestroyView.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(giftReceiver, IntentFilter("intentGiftDialog"))
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(topUpReceiver, IntentFilter("topUp"))
        requireView().findViewById<RecyclerView>(ViewIds.rvListing).apply {
            adapter = giftAdapter
        }
        requireView().findViewById<RecyclerView>(ViewIds.rvListing).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(ViewIds.rvListing).hasFixedSize()
        requireView().findViewById<ConstraintLayout>(ViewIds.rootView)
            .setOnClickListener(StoryActionClickListener(2, this))
        requireView().findViewById<TextView>(ViewIds.tvBuyCoins).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivInfo).setOnClickListener(this)
        giftViewModel.fetchGifts()
    }

    private val topUpReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Work runs only when a context is delivered with the broadcast.
            context?.let {
                giftViewModel.fetchGifts()
            }
        }
    }

    private val giftReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context?.let {
                showGiftAnimation(R.drawable.ic_coin)
            }
        }
    }

    override fun onGiftSelected(gift: Gift, position: Int) {
        // The balance check comes first, so a custom tip also needs coinBalance of at least
        // coinsAmount. Example: a balance of 50 against a 100-coin gift only shows the message and
        // sends nothing.
        when {
            coinBalance < gift.coinsAmount -> {
                showMessage(null, getString(R.string.st_dont_have_enough_amount), true)
            }
            gift.isCustomTip -> {
                // A custom tip opens its own dialog, with no send and no animation here.
                val dialogFragment = CustomTipDialogFragment()
                dialogFragment.show(childFragmentManager, "")
            }
            else -> {
                // 1 sends to userId, 2 sends to streamId, and any other value, such as the default
                // 0, broadcasts the gift on "userChat" with broadCastFrom set to 3; all three then
                // run the animation.
                when (fromType) {
                    1 -> giftViewModel.sendGiftToUser(gift._id, userId)
                    2 -> giftViewModel.sendGiftWithCoins(gift._id, receiverId = streamId)
                    else -> {
                        requireContext().run {
                            LocalBroadcastManager.getInstance(this)
                                .sendBroadcast(
                                    Intent("userChat").putExtra("GIFT", gift)
                                        .putExtra("broadCastFrom", 3)
                                )
                        }
                    }
                }
                showGiftAnimation(position)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvBuyCoins -> TopUpDialogFragment().show(childFragmentManager, "")
            R.id.ivInfo -> ConversionRateDialog().show(childFragmentManager, "")
        }
    }

    override fun onDestroyView() {
        // Unregistered before super so that requireContext still has the attached context.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(topUpReceiver)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(giftReceiver)
    }

    fun showGiftAnimation(drawableRes: Int) {
        // The gift content is hidden and the gift view is shown in its place, so the two never
        // appear together.
        requireView().findViewById<ConstraintLayout>(ViewIds.clContentView).visibility = View.GONE
        requireView().findViewById<ImageView>(ViewIds.ivVirtualGift).setImageResource(drawableRes)
        val animation =
            AnimationUtils.loadAnimation(requireContext(), R.anim.anim_infinite_bounce)
        requireView().findViewById<ConstraintLayout>(ViewIds.clGiftView).visibility = View.VISIBLE
        // Repeats without end; the bounce stops only when the delayed dismiss below removes the
        // dialog.
        animation.repeatCount = Animation.INFINITE
        animation.startTime = 1000
        requireView().findViewById<ConstraintLayout>(ViewIds.clGiftView).startAnimation(animation)
        // Closes the dialog 2000 ms after the animation starts, also when the app has left the
        // screen by then.
        Handler(Looper.getMainLooper()).postDelayed({
            dismissAllowingStateLoss()
        }, 2000)
    }
}
