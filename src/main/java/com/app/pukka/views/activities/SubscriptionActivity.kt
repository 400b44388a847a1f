/*
 * Shows subscription plans and buys one through Play Billing. init connects a BillingClient whose
 * listener is this activity, binds the plan and benefit lists, starts a purchase query on the main
 * thread, and turns annotated ranges of the terms text into links. When the plan adapter reports a
 * selection, the product and its first offer token are stored, and the buy button uses them to
 * launch the billing flow tagged with the user's id. Results arrive in onPurchasesUpdated, which
 * acknowledges purchases that are not pending and marks the stored user premium. The Premium and
 * Free tabs switch the benefits adapter's mode and swap the tab colors.
 */
package com.app.pukka.views.activities

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.adapters.PlansAdapter
import com.app.pukka.views.adapters.SubscriptionPlansAdapter
import com.app.pukka.views.dialgofragments.PaymentSuccessDialogFragment
import com.app.pukka.views.dialgofragments.WebViewDialogFragment
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SubscriptionActivity : BaseAppCompactActivity(),
    PurchasesUpdatedListener,
    SubscriptionPlansAdapter.PlanSelectListener, CoroutineScope, View.OnClickListener {

    companion object {
        const val ZERO = 0
    }

    /**
     * Maps a view id to its view. Only non-null lookups are stored, so an id missing from the
     * layout is searched again on every call.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    private fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    var billingClient: BillingClient? = null
    private var selectedProduct: ProductDetails? = null

    /**
     * Coroutines started with launch run on the main thread under this job. Because it is a
     * supervisor, one failing child does not cancel the others.
     */
    private val job = SupervisorJob()
    val planIds = listOf("one_week_id", "pukka_monthly_id", "pukka_three_months_id", "one_year_plan")
    val plansAdapter by lazy { SubscriptionPlansAdapter(this) }
    @get:JvmName("benefitsAdapterLazy")
    private val benefitsAdapter by lazy { PlansAdapter(this) }
    /**
     * Empty until onPlanSelected sets it together with selectedProduct. The buy button checks only
     * selectedProduct.
     */
    private var offerToken = ""

    override fun isTransparentStatusBar() = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_inapp_purchase
    }

    /**
     * Does nothing. The toolbar's back icon calls onBackPressed through the listener set in init.
     */
    override fun handleNavigateUp() {

    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job


    override fun init() {
        (findCachedView(ViewIds.toolbar) as Toolbar).setNavigationIcon(R.drawable.ic_round_edge_back)
        (findCachedView(ViewIds.toolbar) as Toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        (findCachedView(ViewIds.toolbar) as Toolbar).setNavigationOnClickListener { this.onBackPressed() }

        networkHelper.showLoadingDialog()
        // The library requires enablePendingPurchases before build. Pending purchases then reach
        // onPurchasesUpdated in the PENDING state, which that method skips.
        val client = BillingClient.newBuilder(this@SubscriptionActivity)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        // Kept in a field so that onClick, querySkuDetails and onPurchasesUpdated can reach the
        // same connected client.
        billingClient = client
        // Connects the billing client to the Play Store billing service
        client.startConnection(BillingSetupListener(this@SubscriptionActivity))

        (findCachedView(ViewIds.rvPlansList) as RecyclerView).adapter = plansAdapter
        (findCachedView(ViewIds.rvBenifitList) as RecyclerView).adapter = getBenefitsAdapter()
        (findCachedView(ViewIds.rvBenifitList1) as RecyclerView).adapter = getBenefitsAdapter()

        (findCachedView(ViewIds.btnCancel) as AppCompatButton).setOnClickListener {
            onBackPressed()
        }

        // querySkuDetails suspends instead of blocking, so the main thread stays free while Play
        // answers.
        launch {
            querySkuDetails()
        }

        // getText returns a SpannedString only when the resource contains markup. A plain string
        // comes back as String, and this cast would then throw.
        val string = getText(R.string.st_please_read_our_usage_policies_before_joining) as SpannedString
        val builder = SpannableStringBuilder(string)
        // Each annotation tag in the string gets a PolicyLinkSpan over the same range. A string
        // with annotations valued "0" and "1" gives two tinted ranges, but only the "0" range
        // opens a dialog. The text is set first, and LinkMovementMethod then routes touches to the
        // spans.
        string.getSpans(ZERO, string.length, Annotation::class.java)
            .forEach {
                val first = builder.getSpanStart(it)
                val last = builder.getSpanEnd(it)
                val f1: ClickableSpan = PolicyLinkSpan(it, this@SubscriptionActivity)
                // The builder copies the string, so span offsets read from the builder match those
                // in the string.
                builder.setSpan(f1, first, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }.also { (findCachedView(ViewIds.tvTerms) as TextView).text = builder }.run { (findCachedView(ViewIds.tvTerms) as TextView).movementMethod = LinkMovementMethod.getInstance() }

        (findCachedView(ViewIds.btnBuy) as AppCompatButton).setOnClickListener(this)
        (findCachedView(ViewIds.tvPremium) as TextView).setOnClickListener(this)
        (findCachedView(ViewIds.tvFree) as TextView).setOnClickListener(this)
    }

    private fun getBenefitsAdapter(): PlansAdapter {
        return benefitsAdapter
    }

    private class PolicyLinkSpan(private val annotation: Annotation, private val activity: SubscriptionActivity)
        : ClickableSpan() {

        /**
         * Only annotation value "0" reacts, by showing the policies web view. Other values are
         * inert links.
         */
        override fun onClick(widget: View) {
            when{
                "0".equals(annotation.value) -> {
                    WebViewDialogFragment.WebViewDialogFactory.newInstance(activity.getString(R.string.st_policies)).show(activity.supportFragmentManager, "")
                }
            }
        }

        /**
         * Drops the underline and tints ranges marked "0" or "1". Ranges with any other value keep
         * the link color set by super.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            when{
                "0".equals(annotation.value) -> ds.color = ContextCompat.getColor(activity,  R.color.colorSecondary)
                "1".equals(annotation.value) -> ds.color = ContextCompat.getColor(activity,  R.color.colorSecondary)
            }
        }
    }

    // Queries the owned subscription purchases and waits for the result
    private suspend fun querySkuDetails() {
        // With a null client, the method returns at once without querying.
        billingClient?.let { billingClient ->
            val purchasesResult = CompletableDeferred<List<Purchase>>()
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            ) { _, purchases -> purchasesResult.complete(purchases) }
            // Suspends until the query callback completes the deferred with the owned
            // subscriptions.
            purchasesResult.await()
        }
    }

    /**
     * Uses the product's first subscription offer. A product whose subscriptionOfferDetails is
     * null, such as a one-time product, makes the !! throw.
     */
    override fun onPlanSelected(productDetails: ProductDetails) {
        selectedProduct = productDetails
        offerToken = productDetails.subscriptionOfferDetails!![0].offerToken
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.btnBuy -> {
                val product = selectedProduct
                // Pressing buy before any plan is selected only shows a toast.
                if (product == null) {
                    networkHelper.showToast(getString(R.string.st_empty_plan), true)
                } else {
                    val productDetailsParamsList = listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(product)
                            .setOfferToken(offerToken)
                            .build()
                    )
                    val accountId = preferences.getUserData()!!.user._id
                    // Builds the billing flow parameters and launches the purchase flow
                    val flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(accountId)
                        .build()
                    // The outcome is not read here. It arrives later through onPurchasesUpdated.
                    billingClient!!.launchBillingFlow(this, flowParams)
                }
            }

            R.id.tvPremium -> {
                // Mode 0 is the premium benefit list. notifyDataSetChanged rebinds every row, and
                // the tab colors are set to highlight Premium.
                getBenefitsAdapter().run { mode = 0;notifyDataSetChanged() }
                findCachedView(ViewIds.viewPremium)!!.run { setBackgroundColor(ContextCompat.getColor(this@SubscriptionActivity,R.color.colorSecondary))}
                (findCachedView(ViewIds.tvPremium) as TextView).run { setTextColor(ContextCompat.getColor(this@SubscriptionActivity,R.color.colorWhite))}
                findCachedView(ViewIds.viewFree)!!.run { setBackgroundColor(ContextCompat.getColor(this@SubscriptionActivity,R.color.transparent))}
                (findCachedView(ViewIds.tvFree) as TextView).run { setTextColor(ContextCompat.getColor(this@SubscriptionActivity,R.color.color_subCategory))}
            }

            R.id.tvFree -> {
                // Mirrors the Premium branch: mode 1 is chosen and the Free tab is highlighted.
                getBenefitsAdapter().run { mode = 1;notifyDataSetChanged() }
                findCachedView(ViewIds.viewPremium)!!.run { setBackgroundColor(ContextCompat.getColor(this@SubscriptionActivity,R.color.transparent))}
                (findCachedView(ViewIds.tvPremium) as TextView).run { setTextColor(ContextCompat.getColor(this@SubscriptionActivity,R.color.color_subCategory))}
                findCachedView(ViewIds.viewFree)!!.run { setBackgroundColor(ContextCompat.getColor(this@SubscriptionActivity,R.color.colorSecondary))}
                (findCachedView(ViewIds.tvFree) as TextView).run { setTextColor(ContextCompat.getColor(this@SubscriptionActivity,R.color.colorWhite))}
            }

            else -> {

            }
        }
    }

    override fun onStop() {
        super.onStop()
        Log.e("onStop","onStop: onStop")
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // A cancelled or failed flow, or a null list, changes nothing.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            var hasPurchased = false
            purchases.forEach { purchase ->
                // A pending purchase is not paid yet
                val isPurchased = purchase.purchaseState != Purchase.PurchaseState.PENDING
                if (isPurchased) {
                    hasPurchased = true
                }
                // Play reverses purchases left unacknowledged, so each new non-pending purchase is
                // acknowledged. The result is only logged.
                if (isPurchased && !purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { result ->
                        Log.d("SubscriptionActivity", "acknowledgePurchase: ${result.responseCode}")
                    }
                }
            }
            // A list holding only pending purchases ends here, with no dialog and no premium flag.
            if (!hasPurchased) {
                return
            }
            // Showing a dialog after the state is saved would throw. In that case the dialog is
            // skipped, but premium is still recorded below.
            if (!supportFragmentManager.isStateSaved) {
                val bundle = Bundle()
                val bottomSheetFragment = PaymentSuccessDialogFragment()
                // The dialog receives paymentType 1 as its argument.
                bundle.putInt("paymentType", 1)
                bottomSheetFragment.arguments = bundle
                bottomSheetFragment.show(supportFragmentManager, "")
            }
            // Premium is written both to the stored user and to the global flag. The !! throws if
            // no user is stored.
            val data = preferences.getUserData()
            data!!.user.isPremium = true
            ApplicationGlobal.isPremium = true
            preferences.saveUserData(true, data)
        }
    }
}
