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
import androidx.appcompat.widget.v0
import androidx.camera.view.preview.transform.d
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.SkuDetails
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.adapters.PlansAdapter
import com.app.pukka.views.adapters.SubscriptionPlansAdapter
import com.app.pukka.views.dialgofragments.PaymentSuccessDialogFragment
import com.app.pukka.views.dialgofragments.WebViewDialogFragment
import com.google.android.gms.internal.play_billing.g4
import com.google.android.gms.internal.play_billing.u

import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscriptionActivity : BaseAppCompactActivity(),
    com.android.billingclient.api.j,
    SubscriptionPlansAdapter.PlanSelectListener, CoroutineScope, View.OnClickListener {

    companion object {
        const val ZERO = 0
    }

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

    private var billingClient: com.android.billingclient.api.b? = null
    private var selectedProduct: com.android.billingclient.api.g? = null

    private val job = com.facebook.imagepipeline.cache.n.e()
    private val arrayList = listOf("one_week_id", "pukka_monthly_id", "pukka_three_months_id", "one_year_plan")
    private val plansAdapter by lazy { SubscriptionPlansAdapter(this) }
    private val benefitsAdapter by lazy { PlansAdapter(this) }
    private var offerToken = ""

    override fun isTransparentStatusBar() = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_inapp_purchase
    }

    override fun handleNavigateUp() {

    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job


    override fun init() {
        (findCachedView(ViewIds.toolbar) as Toolbar).setNavigationIcon(R.drawable.ic_round_edge_back)
        (findCachedView(ViewIds.toolbar) as Toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        (findCachedView(ViewIds.toolbar) as Toolbar).setNavigationOnClickListener { this.onBackPressed() }

        networkHelper.hide()
        val client = com.android.billingclient.api.b(this@SubscriptionActivity, this)
        billingClient = client
        val setupListener = BillingSetupListener(this@SubscriptionActivity)

        // Connects the billing client to the Play Store billing service
        run connect@{
            if (client.D1()) {
                u.d("BillingClient", "Service connection is valid. No need to re-initialize.")
                client.x.b(d.A0(6))
                setupListener.a(com.android.billingclient.api.p.i)
            } else if (client.c == 1) {
                u.e("BillingClient", "Client is already in the process of connecting to billing service.")
                val result = com.android.billingclient.api.p.d
                client.x.a(d.x0(37, 6, result))
                setupListener.a(result)
            } else if (client.c == 3) {
                u.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.")
                val result = com.android.billingclient.api.p.j
                client.x.a(d.x0(38, 6, result))
                setupListener.a(result)
            } else {
                client.c = 1
                val broadcastManager = client.q
                val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
                filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING")
                val receiver = broadcastManager.c as com.android.billingclient.api.s
                val context = broadcastManager.b_3 as Context
                if (!receiver.c) {
                    val registration = receiver.d_3
                    if (Build.VERSION.SDK_INT >= 33) {
                        context.registerReceiver(registration.c as com.android.billingclient.api.s, filter, 2)
                    } else {
                        context.registerReceiver(registration.c as com.android.billingclient.api.s, filter)
                    }
                    receiver.c = true
                }
                u.d("BillingClient", "Starting in-app billing setup.")
                client.B = com.android.billingclient.api.o(client, setupListener)
                val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
                intent.setPackage("com.android.vending")
                val services = client.r.packageManager.queryIntentServices(intent, 0)
                var errorCode = 1
                if (services != null && !services.isEmpty()) {
                    val serviceInfo = services[0].serviceInfo
                    if (serviceInfo != null) {
                        val packageName = serviceInfo.packageName
                        val name = serviceInfo.name
                        if ("com.android.vending" == packageName && name != null) {
                            val component = ComponentName(packageName, name)
                            val bindIntent = Intent(intent)
                            bindIntent.component = component
                            bindIntent.putExtra("playBillingLibraryVersion", client.d)
                            if (client.r.bindService(bindIntent, client.B, 1)) {
                                u.d("BillingClient", "Service was bonded successfully.")
                                return@connect
                            }
                            u.e("BillingClient", "Connection to Billing service is blocked.")
                            errorCode = 39
                        } else {
                            u.e("BillingClient", "The device doesn't have valid Play Store.")
                            errorCode = 40
                        }
                    }
                } else {
                    errorCode = 41
                }
                client.c = 0
                u.d("BillingClient", "Billing service unavailable on device.")
                val result = com.android.billingclient.api.p.c
                client.x.a(d.x0(errorCode, 6, result))
                setupListener.a(result)
            }
        }

        (findCachedView(ViewIds.rvPlansList) as RecyclerView).adapter = plansAdapter
        (findCachedView(ViewIds.rvBenifitList) as RecyclerView).adapter = getBenefitsAdapter()
        (findCachedView(ViewIds.rvBenifitList1) as RecyclerView).adapter = getBenefitsAdapter()

        (findCachedView(ViewIds.btnCancel) as AppCompatButton).setOnClickListener {
            onBackPressed()
        }

        launch {
            querySkuDetails()
        }

        val string = getText(R.string.st_please_read_our_usage_policies_before_joining) as SpannedString
        val builder = SpannableStringBuilder(string)
        string.getSpans(ZERO, string.length, Annotation::class.java)
            .forEach {
                val first = builder.getSpanStart(it)
                val last = builder.getSpanEnd(it)
                val f1: ClickableSpan = PolicyLinkSpan(it, this@SubscriptionActivity)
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

        override fun onClick(widget: View) {
            when{
                "0".equals(annotation.value) -> {
                    WebViewDialogFragment.WebViewDialogFactory.newInstance(activity.getString(R.string.st_policies)).k0(activity.supportFragmentManager, "")
                }
            }
        }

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
        billingClient?.let { billingClient ->
            val purchasesResult = CompletableDeferred<com.android.billingclient.api.i>(null)
            val listener = com.android.billingclient.api.c(purchasesResult)
            if (!billingClient.D1()) {
                val result = com.android.billingclient.api.p.j
                billingClient.x.a(d.x0(2, 9, result))
                listener.a(result, com.google.android.gms.internal.play_billing.b.g)
            } else if (TextUtils.isEmpty("subs")) {
                u.e("BillingClient", "Please provide a valid product type.")
                val result = com.android.billingclient.api.p.e
                billingClient.x.a(d.x0(50, 9, result))
                listener.a(result, com.google.android.gms.internal.play_billing.b.g)
            } else if (billingClient.I1(
                    com.android.billingclient.api.c0(billingClient, "subs", listener),
                    30000L,
                    com.android.billingclient.api.z(0, billingClient, listener),
                    billingClient.E1()
                ) == null
            ) {
                val result = billingClient.G1()
                billingClient.x.a(d.x0(25, 9, result))
                listener.a(result, com.google.android.gms.internal.play_billing.b.g)
            }
            purchasesResult.await()
        }
    }

    override fun onPlanSelected(productDetails: com.android.billingclient.api.g) {
        selectedProduct = productDetails
        offerToken = productDetails.i!![0].a
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.btnBuy -> {
                val product = selectedProduct
                if (product == null) {
                    networkHelper.show(getString(R.string.st_empty_plan), true)
                } else {
                    val paramsBuilder = com.android.billingclient.api.e.a.a_2()
                    paramsBuilder.b = offerToken
                    paramsBuilder.a = product

                    if(product.a() != null){
                        paramsBuilder.b = product.a()!!.a
                    }
                    if (paramsBuilder.a == null) {
                        throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                    }
                    if (paramsBuilder.b == null) {
                        throw NullPointerException("offerToken is required for constructing ProductDetailsParams.")
                    }

                    arrayOf<com.android.billingclient.api.e.a?>(
                        com.android.billingclient.api.e.a(paramsBuilder)
                    ).let {
                        val paramsCollection = com.facebook.common.internal.d<com.android.billingclient.api.e.a?>(1)
                        Collections.addAll(paramsCollection, *it)
                        ArrayList<com.android.billingclient.api.e.a?>(paramsCollection)
                    }.let { productDetailsParamsList ->

                        val accountId = preferences.getUserData()!!.getUser().get_id()

                        // Builds the billing flow parameters
                        val hasProducts = !productDetailsParamsList.isEmpty()
                        if (!hasProducts) {
                            throw IllegalArgumentException("Details of the products must be provided.")
                        }
                        val firstParams = productDetailsParamsList[0]
                        for (index in 0 until productDetailsParamsList.size) {
                            val params = productDetailsParamsList[index]
                                ?: throw IllegalArgumentException("ProductDetailsParams cannot be null.")
                            if (index != 0) {
                                val details = params.a
                                if (details.d != firstParams!!.a.d && details.d != "play_pass_subs") {
                                    throw IllegalArgumentException("All products should have same ProductType.")
                                }
                            }
                        }
                        val packageName = firstParams!!.a.b.optString("packageName")
                        for (params in productDetailsParamsList) {
                            if (firstParams.a.d != "play_pass_subs" && params!!.a.d != "play_pass_subs"
                                && packageName != params.a.b.optString("packageName")
                            ) {
                                throw IllegalArgumentException("All products must have the same package name.")
                            }
                        }

                        val flowParams = com.android.billingclient.api.e()
                        flowParams.a =
                            hasProducts && !productDetailsParamsList[0]!!.a.b.optString(
                                "packageName"
                            ).isEmpty()
                        flowParams.b = accountId
                        flowParams.c = null
                        val hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
                        val hasExternalTransaction = !TextUtils.isEmpty(null)
                        if (hasOldPurchase && hasExternalTransaction) {
                            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
                        }
                        val subscriptionUpdateParams = com.android.billingclient.api.e.b()
                        subscriptionUpdateParams.a = null
                        subscriptionUpdateParams.c = 0
                        subscriptionUpdateParams.d = 0
                        subscriptionUpdateParams.b = null
                        flowParams.d = subscriptionUpdateParams
                        flowParams.f = ArrayList()
                        flowParams.g = false
                        flowParams.e = g4.o(productDetailsParamsList)

                        val client = billingClient!!

                        // Launches the purchase flow
                        run launch@{
                            if (!client.D1()) {
                                val result = com.android.billingclient.api.p.j
                                client.x.a(d.x0(2, 2, result))
                                client.F1(result)
                                return@launch
                            }
                            val skuDetailsList = ArrayList<SkuDetails>()
                            skuDetailsList.addAll(flowParams.f)
                            val productParamsList = flowParams.e
                            val skuDetails = skuDetailsList.firstOrNull()
                            val firstProductParams = productParamsList.firstOrNull() as com.android.billingclient.api.e.a?
                            if (skuDetails != null) {
                                throw NullPointerException()
                            }
                            val firstProduct = firstProductParams!!.a
                            val productId = firstProduct.c
                            val productType = firstProduct.d
                            if (productType == "subs" && !client.H) {
                                u.e("BillingClient", "Current client doesn't support subscriptions.")
                                val result = com.android.billingclient.api.p.l
                                client.x.a(d.x0(9, 2, result))
                                client.F1(result)
                                return@launch
                            }
                            val updateParams = flowParams.d
                            val hasExtraParams = !(flowParams.b == null && flowParams.c == null && updateParams.b == null
                                    && updateParams.c == 0 && updateParams.d == 0 && !flowParams.a && !flowParams.g)
                            if (hasExtraParams && !client.L) {
                                u.e("BillingClient", "Current client doesn't support extra params for buy intent.")
                                val result = com.android.billingclient.api.p.f_3
                                client.x.a(d.x0(18, 2, result))
                                client.F1(result)
                                return@launch
                            }
                            if (skuDetailsList.size > 1 && !client.X) {
                                u.e("BillingClient", "Current client doesn't support multi-item purchases.")
                                val result = com.android.billingclient.api.p.m
                                client.x.a(d.x0(19, 2, result))
                                client.F1(result)
                                return@launch
                            }
                            if (!productParamsList.isEmpty() && !client.Y) {
                                u.e("BillingClient", "Current client doesn't support purchases with ProductDetails.")
                                val result = com.android.billingclient.api.p.o
                                client.x.a(d.x0(20, 2, result))
                                client.F1(result)
                                return@launch
                            }
                            val handler = client.g
                            val future: Future<*>?
                            if (client.L) {
                                val pendingPurchasesEnabled = client.M
                                val alternativeBillingEnabled = client.V1
                                val bundle = Bundle()
                                bundle.putString("playBillingLibraryVersion", client.d)
                                val prorationParams = flowParams.d
                                if (prorationParams.d != 0) {
                                    bundle.putInt("prorationMode", prorationParams.d)
                                } else if (prorationParams.c != 0) {
                                    bundle.putInt("prorationMode", prorationParams.c)
                                }
                                if (!TextUtils.isEmpty(flowParams.b)) {
                                    bundle.putString("accountId", flowParams.b)
                                }
                                if (!TextUtils.isEmpty(flowParams.c)) {
                                    bundle.putString("obfuscatedProfileId", flowParams.c)
                                }
                                if (flowParams.g) {
                                    bundle.putBoolean("isOfferPersonalizedByDeveloper", true)
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putStringArrayList("skusToReplace", ArrayList<String?>(Arrays.asList<String?>(null)))
                                }
                                if (!TextUtils.isEmpty(flowParams.d.a)) {
                                    bundle.putString("oldSkuPurchaseToken", flowParams.d.a)
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("oldSkuPurchaseId", null)
                                }
                                if (!TextUtils.isEmpty(flowParams.d.b)) {
                                    bundle.putString("originalExternalTransactionId", flowParams.d.b)
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("paymentsPurchaseParams", null)
                                }
                                if (pendingPurchasesEnabled) {
                                    bundle.putBoolean("enablePendingPurchases", true)
                                }
                                if (alternativeBillingEnabled) {
                                    bundle.putBoolean("enableAlternativeBilling", true)
                                }
                                if (!skuDetailsList.isEmpty()) {
                                    val skuDetailsTokens = ArrayList<String>()
                                    val skuIterator = skuDetailsList.iterator()
                                    if (skuIterator.hasNext()) {
                                        throw NullPointerException()
                                    }
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                                    }
                                    if (skuDetailsList.size > 1) {
                                        val additionalSkus = ArrayList<String>(skuDetailsList.size - 1)
                                        val additionalSkuTypes = ArrayList<String>(skuDetailsList.size - 1)
                                        if (1 < skuDetailsList.size) {
                                            throw NullPointerException()
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus)
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                                    }
                                } else {
                                    val additionalSkus = ArrayList<String>(productParamsList.size - 1)
                                    val additionalSkuTypes = ArrayList<String>(productParamsList.size - 1)
                                    val detailsTokens = ArrayList<String>()
                                    val offerTokens = ArrayList<String>()
                                    val serializedDocIds = ArrayList<String>()
                                    for (index in 0 until productParamsList.size) {
                                        val params = productParamsList[index] as com.android.billingclient.api.e.a
                                        val details = params.a
                                        if (!details.g.isEmpty()) {
                                            detailsTokens.add(details.g)
                                        }
                                        offerTokens.add(params.b)
                                        val serializedDocId = details.h
                                        if (!TextUtils.isEmpty(serializedDocId)) {
                                            serializedDocIds.add(serializedDocId)
                                        }
                                        if (index > 0) {
                                            additionalSkus.add((productParamsList[index] as com.android.billingclient.api.e.a).a.c)
                                            additionalSkuTypes.add((productParamsList[index] as com.android.billingclient.api.e.a).a.d)
                                        }
                                    }
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens)
                                    if (!detailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", detailsTokens)
                                    }
                                    if (!serializedDocIds.isEmpty()) {
                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                                    }
                                    if (!additionalSkus.isEmpty()) {
                                        bundle.putStringArrayList("additionalSkus", additionalSkus)
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                                    }
                                }
                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.P) {
                                    val result = com.android.billingclient.api.p.n
                                    client.x.a(d.x0(21, 2, result))
                                    client.F1(result)
                                    return@launch
                                }
                                val purchasedProduct = firstProductParams.a
                                val hasSkuPackageName: Boolean
                                if (!TextUtils.isEmpty(purchasedProduct.b.optString("packageName"))) {
                                    bundle.putString("skuPackageName", purchasedProduct.b.optString("packageName"))
                                    hasSkuPackageName = true
                                } else {
                                    hasSkuPackageName = false
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null)
                                }
                                val activityIntent = intent
                                if (activityIntent == null) {
                                    u.e("BillingClient", "Activity's intent is null.")
                                } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                    val proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE")
                                    bundle.putString("proxyPackage", proxyPackage)
                                    try {
                                        bundle.putString(
                                            "proxyPackageVersion",
                                            client.r.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
                                        )
                                    } catch (e: PackageManager.NameNotFoundException) {
                                        bundle.putString("proxyPackageVersion", "package not found")
                                    }
                                }
                                val apiVersion = if (client.Y && !productParamsList.isEmpty()) 17
                                else if (client.Q && hasSkuPackageName) 15
                                else if (client.M) 9
                                else 6
                                future = client.I1(
                                    com.android.billingclient.api.x(client, apiVersion, productId, productType, flowParams, bundle),
                                    5000L, null, handler
                                )
                            } else {
                                future = client.I1(
                                    com.android.billingclient.api.y(client, productId, productType),
                                    5000L, null, handler
                                )
                            }
                            try {
                                val resultBundle = future!!.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                                val responseCode = u.a("BillingClient", resultBundle)
                                val debugMessage = u.c("BillingClient", resultBundle)
                                if (responseCode != 0) {
                                    u.e("BillingClient", "Unable to buy item, Error response code: $responseCode")
                                    val result = com.android.billingclient.api.f()
                                    result.a_4 = responseCode
                                    result.b = debugMessage
                                    client.x.a(d.x0(3, 2, result))
                                    client.F1(result)
                                    return@launch
                                }
                                val buyIntent = Intent(this, ProxyBillingActivity::class.java)
                                buyIntent.putExtra("BUY_INTENT", resultBundle!!.getParcelable<PendingIntent>("BUY_INTENT"))
                                startActivity(buyIntent)
                            } catch (e: TimeoutException) {
                                u.f("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                                val result = com.android.billingclient.api.p.k
                                client.x.a(d.x0(4, 2, result))
                                client.F1(result)
                            } catch (e: CancellationException) {
                                u.f("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                                val result = com.android.billingclient.api.p.k
                                client.x.a(d.x0(4, 2, result))
                                client.F1(result)
                            } catch (e: Exception) {
                                u.f("BillingClient", "Exception while launching billing flow. Try to reconnect", e)
                                val result = com.android.billingclient.api.p.j
                                client.x.a(d.x0(5, 2, result))
                                client.F1(result)
                            }
                        }
                    }
                }
            }

            R.id.tvPremium -> {
                getBenefitsAdapter().run { mode = 0;notifyDataSetChanged() }
                findCachedView(ViewIds.viewPremium)!!.run { setBackgroundColor(ContextCompat.getColor(this@SubscriptionActivity,R.color.colorSecondary))}
                (findCachedView(ViewIds.tvPremium) as TextView).run { setTextColor(ContextCompat.getColor(this@SubscriptionActivity,R.color.colorWhite))}
                findCachedView(ViewIds.viewFree)!!.run { setBackgroundColor(ContextCompat.getColor(this@SubscriptionActivity,R.color.transparent))}
                (findCachedView(ViewIds.tvFree) as TextView).run { setTextColor(ContextCompat.getColor(this@SubscriptionActivity,R.color.color_subCategory))}
            }

            R.id.tvFree -> {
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

    override fun q(
        billingResult: com.android.billingclient.api.f,
        purchases: List<com.android.billingclient.api.Purchase>?
    ) {
        if (billingResult.a_4 == ZERO && purchases != null) {
            var hasPurchased = false
            purchases.forEach { purchase ->
                // State 4 is a pending purchase
                val isPurchased = when(purchase.c.optInt("purchaseState", 1)){
                    4 -> false
                    else -> true
                }
                if (isPurchased) {
                    hasPurchased = true
                }
                if (isPurchased && !purchase.c.optBoolean("acknowledged", true)) {
                    val purchaseToken = purchase.c.optString("token", purchase.c.optString("purchaseToken"))
                    if (purchaseToken == null) {
                        throw IllegalArgumentException("Purchase token must be set")
                    }
                    val acknowledgePurchaseParams = com.android.billingclient.api.a()
                    acknowledgePurchaseParams.a = purchaseToken
                    billingClient?.let {
                        v0().let { acknowledgePurchaseResponseListener ->
                            if (!it.D1()) {
                                val bfr = com.android.billingclient.api.p.j
                                it.x.a(
                                    d.x0(
                                        2,
                                        3,
                                        bfr
                                    )
                                )
                                v0.m(bfr)
                            } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                                u.e(
                                    "BillingClient",
                                    "Please provide a valid purchase token."
                                )
                                val bfr = com.android.billingclient.api.p.g
                                it.x.a(
                                    d.x0(
                                        26,
                                        3,
                                        bfr
                                    )
                                )
                                v0.m(bfr)
                            } else if (!it.M) {
                                val bfr = com.android.billingclient.api.p.b
                                it.x.a(
                                    d.x0(
                                        27,
                                        3,
                                        bfr
                                    )
                                )
                                v0.m(bfr)
                            } else {
                                val future =
                                    it.I1(com.android.billingclient.api.v(it, acknowledgePurchaseParams, acknowledgePurchaseResponseListener),
                                        30000L,
                                        com.android.billingclient.api.w(0, it, acknowledgePurchaseResponseListener),
                                        it.E1()
                                    )
                                if (future == null) {
                                    val bfr = it.G1()
                                    it.x.a(
                                        d.x0(
                                            25,
                                            3,
                                            bfr
                                        )
                                    )
                                    v0.m(bfr)
                                }
                            }
                        }
                    }
                }
            }
            if (!hasPurchased) {
                return
            }
            if (!supportFragmentManager.M()) {
                val bundle = Bundle()
                val bottomSheetFragment = PaymentSuccessDialogFragment()
                bundle.putInt("paymentType", 1)
                bottomSheetFragment.arguments = bundle
                bottomSheetFragment.k0(supportFragmentManager, "")
            }
            val data = preferences.getUserData()
            val user = data?.getUser()
            user!!.setPremium(true)
            data!!.setUser(user)
            ApplicationGlobal.isPremium = true
            preferences.setUser(data)
        }
    }
}
