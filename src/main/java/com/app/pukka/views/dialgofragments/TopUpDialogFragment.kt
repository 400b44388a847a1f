package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Coin
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.GiftShopViewModel
import com.app.pukka.views.activities.StoryUpdateObserver
import com.app.pukka.views.activities.UiUpdateObserver
import com.app.pukka.views.adapters.DiscoverProgressAdapter
import com.app.pukka.views.adapters.TopUpCoinsAdapter
import com.app.pukka.views.adapters.TopUpMainAdapter
import com.stripe.android.paymentsheet.PaymentSheet

/**
 * Buys coins: the coin packs of coins/getCoins are paged sideways, a picked pack is bought with
 * coins/buyCoins and paid through the Stripe payment sheet; the wallet is read again once the
 * sheet reports the payment completed (PaymentSheetResultHandler).
 */
class TopUpDialogFragment : BaseDialogFragment3(), View.OnClickListener,
    TopUpMainAdapter.GiftsListener, TopUpCoinsAdapter.CoinsListener {

    val topUpViewModel: GiftShopViewModel by lazy {
        ViewModelProvider(this)[GiftShopViewModel::class.java]
    }
    val coinAdapter = lazy { TopUpMainAdapter(this) }
    val packageAdapter by lazy { DiscoverProgressAdapter(this) }
    lateinit var paymentSheet: PaymentSheet
    private var selectedCoin: Coin? = null
    private val viewCache = HashMap<Int, View?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sheet registers for its result, so it is made before the dialog starts.
        paymentSheet = PaymentSheet(this, PaymentSheetResultHandler(this))
    }

    fun findCachedDialogViewById(id: Int): View? {
        return viewCache.getOrPut(id) { view?.findViewById(id) }
    }

    override fun getLayoutId(): Int = R.layout.fragment_top_up_dialog

    override fun getViewModel(): BaseViewModel = topUpViewModel

    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        (findCachedDialogViewById(ViewIds.rvListing) as RecyclerView).adapter = coinAdapter.value
        (findCachedDialogViewById(ViewIds.ivCancel) as ImageView).setOnClickListener(this)
        (findCachedDialogViewById(ViewIds.rootView) as ConstraintLayout).setOnClickListener(this)
        (findCachedDialogViewById(ViewIds.btnBuy) as AppCompatButton).setOnClickListener(this)
        topUpViewModel.fetchCoins()
    }

    override fun onDialogReady() {
        topUpViewModel.coinRows.observe(this, androidx.compose.runtime.livedata.a(4, this))
        topUpViewModel.totalCoins.observe(this, UiUpdateObserver(5, this))
        topUpViewModel.userIntent.observe(this, StoryUpdateObserver(3, this))
    }

    /** Rows bind their own coin lists; nothing else is loaded for them. */
    override fun onGiftsRequested() {
    }

    override fun onCoinSelected(coin: Coin) {
        selectedCoin = coin
    }

    override fun onClick(view: View?) {
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) return
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (view?.id) {
            R.id.ivCancel, R.id.rootView -> dismiss()
            // No pack picked gives a blank id, which the view model refuses with its message.
            R.id.btnBuy -> topUpViewModel.buyCoins(selectedCoin?._id ?: "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    companion object {
        const val ZERO_INDEX = 0
    }
}
