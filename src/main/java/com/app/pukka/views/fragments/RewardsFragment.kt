/*
 * Shows the user's received gifts as a paged list and lets them request a withdrawal. Pages are
 * fetched through GiftsViewModel, whose receivedGiftData is observed in getLayoutResId.
 * refreshData restarts at page 0, and onLoadMore asks for the next page only while the adapter's
 * isLoading flag is set, clearing that flag first. Tapping a gift opens the profile for the gift's
 * userId for premium users and the subscription screen otherwise. A withdrawal hands coinsValue,
 * totalAmount and the PayPal id to a dialog.
 */
package com.app.pukka.views.fragments

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.RecievedGift
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.GiftsViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.activities.showFragment
import com.app.pukka.views.adapters.RewardsAdapter
import com.app.pukka.views.dialgofragments.TopUpDialogFragment2
import java.util.LinkedHashMap

class RewardsFragment : BaseListFragment(), View.OnClickListener,
    RewardsAdapter.RewardsListener {

    val adapter = lazy { RewardsAdapter(this) }
    private val giftsViewModel by lazy { ViewModelProvider(this).get(GiftsViewModel::class.java) }
    var page = RewardsFragment.ZERO
    /**
     * Both start at 0.0 and go to the withdrawal dialog as they stand, so a withdrawal made before
     * they are set sends zeros.
     */
    var coinsValue = 0.0
    var totalAmount = 0.0

    override fun getLayoutId(): Int = R.layout.fragment_rewards

    override fun getViewModel(): BaseViewModel = giftsViewModel

    override fun getLayoutResId() {
        giftsViewModel.receivedGiftData.observe(this, androidx.compose.runtime.livedata.a(8, this))
    }

    override fun onClick(v: View?) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - d.a_4 < 500) return
        d.a_4 = SystemClock.elapsedRealtime()

        when (v?.id) {
            R.id.tvWithdrawal -> {
                // isBlank treats an all-whitespace id as empty, so "   " shows the error and opens
                // nothing.
                if ((getCachedView(ViewIds.etPayPalId) as EditText).text.toString().isBlank())
                    showMessage(
                        null,
                        getString(R.string.st_empty_pay_pal_id)
                    )
                else {
                    val fragmnet = TopUpDialogFragment2()
                    val args = Bundle()
                    args.putDouble("coinsValue", coinsValue)
                    args.putDouble("totalAmount", totalAmount)
                    // Trimmed before sending, e.g. " abc " becomes "abc"; the field is cleared
                    // after the dialog is shown.
                    args.putString(
                        "payPalId",
                        (getCachedView(ViewIds.etPayPalId) as EditText).text.toString().trim()
                    )
                    fragmnet.arguments = args
                    fragmnet.show(childFragmentManager, "")
                    (getCachedView(ViewIds.etPayPalId) as EditText).setText("")
                }

            }

        }
    }

    /**
     * A missing user or isPremium counts as not premium and leads to the subscription screen.
     */
    override fun onGiftSelected(like: RecievedGift) {
        val userData = preferences.userData
        val subscriptionType = userData?.user?.isPremium ?: false
        if (subscriptionType) {
            (requireContext() as BaseAppCompactActivity).showFragment(
                null,
                R.id.flMainContainerMain,
                UserProfileFragment.newInstanceWithDefault(like.userId._id, 1),
                R.animator.slide_right_in,
                R.animator.slide_right_out
            )
        }else{
            val intent = Intent(requireContext(), SubscriptionActivity::class.java)
            startActivity(intent)
        }

    }

    override fun onLoadMore() {
        // The footer and the end of the list both ask: one request per page, none after the last.
        if (!adapter.value.isLoading) return
        // Cleared before the request is sent, so another page can load only after the adapter sets
        // the flag again. For example, at page 2, two calls in a row send a single request, for
        // page 3.
        adapter.value.isLoading = false
        giftsViewModel.loadReceivedGifts(++page, false)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> = adapter.value

    override fun createLayoutManager(): RecyclerView.LayoutManager =
        LinearLayoutManager(requireContext())

    override fun prepareData() {
        // Not Implemented
    }

    override fun refreshData() {
        // Restarts paging; the next onLoadMore then asks for page 1.
        page = RewardsFragment.ZERO
        giftsViewModel.loadReceivedGifts(page, true)
    }

    override fun setupViews() {
        (getCachedView(ViewIds.tvWithdrawal) as TextView).setOnClickListener(this)
    }

    fun getRewardsViewModel(): GiftsViewModel{
        return giftsViewModel
    }
    private val viewCache84 = LinkedHashMap<Int, View>()

    companion object {
        const val ZERO = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache84.clear()
    }

    override fun getCachedView(viewId: Int): View? {
        // Caches found views by id. With no view present it returns null and caches nothing, and
        // onDestroyView empties the cache so views of a destroyed hierarchy are not returned.
        return viewCache84[viewId] ?: view?.findViewById<View>(viewId)?.let {
            viewCache84[viewId] = it
            return@let it
        }
    }
}
