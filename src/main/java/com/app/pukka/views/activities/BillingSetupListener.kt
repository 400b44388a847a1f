/*
 * Handles the billing connection for SubscriptionActivity, using its billingClient, plansAdapter,
 * planIds and networkHelper as shared state. A successful setup on a ready client sends an
 * asynchronous product-details query, then copies the results, sorts them by their position in
 * planIds and replaces the adapter contents on the main thread. Every outcome, including
 * disconnection and each failed check, calls networkHelper.dismissDialog. The activity's
 * billingClient must be non-null by the time setup finishes.
 */
package com.app.pukka.views.activities

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.app.pukka.R
import java.util.ArrayList
import java.util.Comparator

/**
 * Connects billing, queries four subscription products and shows them in the plans list.
 */
class BillingSetupListener(val activity: SubscriptionActivity) : BillingClientStateListener {

    /**
     * Losing the service connection dismisses the dialog and shows the disconnected message as a
     * toast; no reconnect is attempted here.
     */
    override fun onBillingServiceDisconnected() {
        activity.networkHelper.dismissDialog()
        activity.networkHelper.showToast(activity.getString(R.string.st_disconnected), true)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Both the OK result and isReady must hold before querying; either failure only
            // dismisses the dialog.
            if (activity.billingClient!!.isReady) {

                // We've successfully connected to Google Play.
                val productList: MutableList<QueryProductDetailsParams.Product> = arrayListOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("one_week_id")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("pukka_monthly_id")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("pukka_three_months_id")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("one_year_plan")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
                val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

                activity.billingClient!!.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // The results are copied into a new mutable list so that sortWith can
                        // reorder them in place.
                        val productComparator: MutableList<ProductDetails> = ArrayList()
                        for (product in productDetailsList) {
                            productComparator.add(product)
                        }
                        productComparator.sortWith(ProductOrderComparator(activity))
                        // An empty result leaves the adapter's previous items untouched.
                        if (!productComparator.isNullOrEmpty()) {
                            // Posted to the UI thread so the adapter is changed on the main
                            // thread, whichever thread delivers the callback.
                            activity.runOnUiThread {
                                // The plans are listed in planIds order; the selected plan starts at
                                // the second row, the popular one.
                                activity.plansAdapter.items.clear()
                                activity.plansAdapter.items.addAll(productComparator)
                                activity.plansAdapter.notifyDataSetChanged()
                                activity.networkHelper.dismissDialog()
                            }
                        } else activity.networkHelper.dismissDialog()
                    } else activity.networkHelper.dismissDialog()
                    // Runs on every callback outcome, independently of the posted adapter update.
                    activity.networkHelper.dismissDialog()
                }
            } else activity.networkHelper.dismissDialog()
        } else activity.networkHelper.dismissDialog()
    }

    /**
     * Orders products by the index of their id in planIds; an id missing from planIds gets -1 and
     * sorts first. With planIds ["a", "b"], products "b", "x", "a" sort as "x", "a", "b".
     */
    class ProductOrderComparator(val activity: SubscriptionActivity) : Comparator<ProductDetails> {
        override fun compare(productDetails1: ProductDetails, productDetails2: ProductDetails): Int {
            val order1 = activity.planIds.indexOf(productDetails1.productId)
            val order2 = activity.planIds.indexOf(productDetails2.productId)
            return compareValues(order1, order2)
        }
    }
}
