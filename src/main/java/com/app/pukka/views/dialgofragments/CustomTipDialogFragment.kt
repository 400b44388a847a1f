/*
 * Lets the user type a custom coin tip, checks it against the balance kept in GiftDialogFragment's
 * static fields, and sends it by one of three routes picked by GiftDialogFragment.fromType. The
 * routes are a ViewModel call to a user, a ViewModel call to a stream, or a Gift broadcast on the
 * local "userChat" action. setupViews registers topUpReceiver for the local "topUp" action and
 * onDestroyView unregisters it. While the view exists, a finished top-up refreshes the balance
 * shown in the input hint. A text watcher shows the dollar value of the typed amount. Each
 * accepted send dismisses the dialog and broadcasts "intentGiftDialog".
 */
package com.app.pukka.views.dialgofragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.app.pukka.utils.AppGlobal
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.repository.models.Gift
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.GiftShopViewModel
import java.math.BigInteger
import java.text.DecimalFormat

class CustomTipDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Lazy and scoped to this fragment, so the same instance is returned by getViewModel3 and used
     * for both send calls.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(GiftShopViewModel::class.java) }


    override fun getLayoutResId(): Int {
        return R.layout.dialog_custom_tip
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun getViewModel3(): BaseViewModel? {
        return viewModel
    }

    override fun observeViewModel() {

    }

    override fun onDestroyView() {
        // Pairs with the registration in setupViews so the receiver does not keep firing after the
        // view is gone.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(topUpReceiver)
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Ignore clicks that follow the previous one too quickly
        if (AppGlobal.isFastClick()) {
            return
        }

        when (v?.id) {
            R.id.ivCancel -> {
                dismiss()
            }
            R.id.btnSend -> {
                val etCoins = requireView().findViewById<EditText>(R.id.etCoins)
                val coins = etCoins.text.toString().trim()
                // Blank input and exactly "0" go to the invalid-coins message instead of being
                // sent.
                if (!coins.isBlank() && coins != "0") {

                    // Compares balance against the entry as BigInteger; e.g. balance 50 and entry
                    // 120 compare below zero, so the not-enough message is shown and nothing is
                    // sent.
                    if (BigInteger.valueOf(GiftDialogFragment.coinBalance.toLong())
                            .compareTo(BigInteger(etCoins.text.toString())) < 0
                    ) {
                        showMessage(null, getString(R.string.st_dont_have_enough_amount))
                    } else {
                        // 1 sends to GiftDialogFragment.userId, 2 sends to streamId, and any other
                        // value wraps the amount in a custom-tip Gift for the "userChat" listener,
                        // tagged with broadCastFrom 3.
                        when (GiftDialogFragment.fromType) {
                            1 -> {
                                viewModel.sendGiftToUser(
                                    coins = coins.toInt(),
                                    userId = GiftDialogFragment.userId
                                )
                            }
                            2 -> {
                                viewModel.sendGiftWithCoins(
                                    coins = coins.toInt(),
                                    receiverId = GiftDialogFragment.streamId
                                )
                            }
                            else -> {
                                val gift = Gift(coinsAmount = coins.toInt(), isCustomTip = true)
                                LocalBroadcastManager.getInstance(requireContext())
                                    .sendBroadcast(
                                        Intent("userChat")
                                            .putExtra("GIFT", gift)
                                            .putExtra("broadCastFrom", 3)
                                    )
                            }
                        }
                        // Runs after every route, including the broadcast one, so listeners of
                        // "intentGiftDialog" hear about each accepted tip.
                        dismiss()
                        LocalBroadcastManager.getInstance(requireContext())
                            .sendBroadcast(Intent("intentGiftDialog"))
                    }
                } else {
                    showMessage(null, getString(R.string.st_invalid_coins))
                }
            }
            R.id.btnBuyMore -> {
                // Opens the top-up flow as a child dialog; the balance hint is updated later by
                // topUpReceiver when "topUp" is broadcast.
                TopUpDialogFragment().show(childFragmentManager, "")
            }
        }
    }

    override fun setupViews() {
        // Must stay paired with the unregister in onDestroyView, or each reopening would add
        // another registration.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            topUpReceiver,
            IntentFilter("topUp")
        )
        requireView().findViewById<ImageView>(R.id.ivCancel).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnSend).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnBuyMore).setOnClickListener(this)

        val etCoins = requireView().findViewById<EditText>(R.id.etCoins)
        etCoins.isFocusable = true
        etCoins.requestFocus()
        etCoins.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (s.isBlank()) {
                    requireView().findViewById<TextView>(R.id.tvConversionValue).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvConversionValue).visibility =
                        View.VISIBLE
                    // One coin is 0.01 dollars, so typing 250 shows "$2.5".
                    val conversion = 0.01
                    requireView().findViewById<TextView>(R.id.tvConversionValue).text =
                        ("\$" + s.toString().toInt() * conversion)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // Formats the balance with grouping in the default locale, e.g. 12345 shows as "12,345" in
        // English before the balance label.
        requireView().findViewById<EditText>(R.id.etCoins).hint =
            DecimalFormat("#,###.##").format(ApplicationGlobal.totalCoins) + " " + getString(
                R.string.st_coins_balance
            )
    }

    /**
     * Refreshes the hint after a top-up, using plain toString without the grouping used in
     * setupViews. Any exception, such as the view no longer existing, is printed and swallowed.
     */
    private val topUpReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (context != null) {
                    try {
                        requireView().findViewById<EditText>(R.id.etCoins).hint =
                            ApplicationGlobal.totalCoins.toString() + " " + getString(
                                R.string.st_coins_balance
                            )
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            }
        }

}
