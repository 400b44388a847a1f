/*
 * Shows the user's coin count and dollar balance from the arguments, a two-colour terms line and a
 * payout button. Tapping the button sends the typed amount, the balance and the PayPal id to
 * GiftsViewModel.requestPayout. When giftsLoaded later emits, CallbackObserver event 2 dismisses
 * this dialog and opens the success dialog. The terms text opens a policy page in a child web view
 * dialog, and the close icon or a tap on the root view dismisses.
 */
package com.app.pukka.views.dialgofragments

import android.os.SystemClock
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.GiftsViewModel
import java.text.DecimalFormat

class TopUpDialogFragment2 : BaseDialogFragment(), View.OnClickListener {

    private val viewModel: GiftsViewModel by lazy {
        ViewModelProvider(this).get(GiftsViewModel::class.java)
    }

    private var coinsValue: Double = 0.0
    private var totalAmount: Double = 0.0
    private var payPalId: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.dialog_reap_rewards
    }

    override fun setupViews() {
        // Without arguments the fields keep 0.0, 0.0 and an empty id. When arguments are present
        // they must contain payPalId, or the !! throws.
        if (arguments != null) {
            coinsValue = requireArguments().getDouble("coinsValue")
            totalAmount = requireArguments().getDouble("totalAmount")
            payPalId = requireArguments().getString("payPalId")!!
        }
        // With 1500.0 coins and 12.5 dollars this reads "1,500 = Balance $12.5". The pattern drops
        // a zero fraction and rounds to two places, and separators follow the default locale.
        requireView().findViewById<TextView>(R.id.tvTotalGems).text =
            DecimalFormat("#,###.##").format(coinsValue).toString() + " = Balance $" + DecimalFormat("#,###.##").format(
                totalAmount
            )
        // Each half gets a foreground colour span over its whole length, so the agreement phrase
        // is white and the policy name uses colorSecondary.
        val builder = SpannableStringBuilder()
        var text = getString(R.string.st_top_up_agree_to)
        val firstPart: SpannableString = SpannableString(text)
        firstPart.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.white)),
            0,
            text.length,
            0
        )
        builder.append(firstPart)
        text = getString(R.string.st_stream_reward_policy)
        val secondPart: SpannableString = SpannableString(text)
        secondPart.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorSecondary)),
            0,
            text.length,
            0
        )
        builder.append(secondPart)
        requireView().findViewById<TextView>(R.id.tvTerms)
            .setText(builder, TextView.BufferType.SPANNABLE)
        requireView().findViewById<ImageView>(R.id.ivCancel).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnStartStream).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.rootView).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvTerms).setOnClickListener(this)
    }

    override fun observeViewModel() {
        // Observing with this fragment as owner ties the callback to its lifecycle; event 2 is the
        // dismiss-and-show-success branch.
        viewModel.giftsLoaded.observe(this, CallbackObserver(2, this))
    }

    override fun getViewModel(): BaseViewModel? {
        return viewModel
    }

    override fun onClick(view: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500) return
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (view?.id) {
            R.id.ivCancel, R.id.rootView -> {
                dismiss()
            }
            R.id.btnStartStream -> {
                val amount = requireView().findViewById<EditText>(R.id.etAmount).text.toString()
                // The typed text goes through as entered and may be empty, while the balance is
                // truncated, so 12.75 becomes 12.
                viewModel.requestPayout(amount, totalAmount.toInt(), payPalId)
            }
            R.id.tvTerms -> {
                val title = getString(R.string.st_policies)
                val url = "https://app.example/streaming"
                val dialog = WebViewDialogFragment().apply {
                    arguments = bundleOf(
                        "title" to title,
                        "url" to url
                    )
                }
                // Showing it on the child manager makes the policy dialog belong to this one; the
                // tag is empty.
                dialog.show(childFragmentManager, "")
            }
        }
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
