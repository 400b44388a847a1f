/*
 * Dispatches a posted action chosen by a_4, with b, c and d cast to the types each case needs.
 * Case 0 releases a surface and clears f on b only while f still holds the same future. Case 1
 * refills the subscription plans list and then, when there are purchases, switches the screen
 * between its premium and free layouts according to the stored user's isPremium flag. Any other
 * value hands a video frame and its I420 buffer to VideoFileRenderer.d.
 */
package androidx.camera.view

import android.view.Surface
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.adapters.SubscriptionPlansAdapter
import com.android.billingclient.api.g
import java.util.ArrayList
import org.otwebrtc.VideoFileRenderer
import org.otwebrtc.VideoFrame

// Runs one of several posted actions, chosen by a_4, with the arguments b, c and d.
class h(@JvmField val a_4: Int,
        @JvmField val b: Any,
        @JvmField val c: Any,
        @JvmField val d: Any): Runnable {

    override fun run() {
        when(a_4) {
            0 -> {
                // This run is Kotlin's scope function, not a recursive call to Runnable.run.
                run {
                    val viewImpl = b as k
                    val surface = c as Surface
                    val surfaceFuture = d as com.google.common.util.concurrent.a<*>
                    surface.release()
                    // Identity check: if f was replaced by another future after this action was
                    // posted, it is left in place.
                    if (viewImpl.f === surfaceFuture) {
                        viewImpl.f = null
                    }
                }
            }
            1 -> {
                val activity = b as SubscriptionActivity
                val productDetailsList = c as List<g>
                val purchaseList = d as ArrayList<*>
                SubscriptionActivity.ZERO
                (activity.plansAdapter.value as SubscriptionPlansAdapter).also {
                    // The adapter's existing list is emptied and refilled, and
                    // notifyDataSetChanged then redraws every row.
                    it.items.clear()
                    it.items.addAll(productDetailsList)
                    it.notifyDataSetChanged()
                    // The second product becomes the default selection; with zero or one product,
                    // the earlier selectedProduct and offerToken are kept.
                    if (productDetailsList.size > 1) {
                        activity.selectedProduct = productDetailsList[1]
                        // The offer token is a on the first entry of the second product's i; a
                        // null i throws NullPointerException.
                        activity.offerToken = (productDetailsList[1]).i!![0].a
                    }
                }

                // If the purchase list is empty, none of the views below change, whatever the
                // user's status.
                if(purchaseList.isNotEmpty()) {
                    val user = activity.preferences.getUserData()?.user
                    // user!! throws if no user data is stored.
                    if (user!!.isPremium) {
                        (activity.findCachedViewById(ViewIds.tvToolbarTitle) as TextView)
                            .text = activity.getString(R.string.st_you_are_vip_member)
                        (activity.findCachedViewById(ViewIds.tvPremiumView) as ConstraintLayout).visibility =
                            View.VISIBLE
                        (activity.findCachedViewById(ViewIds.freeUserPlans) as NestedScrollView).visibility =
                            View.GONE
                        (activity.findCachedViewById(ViewIds.plansBottomSheet) as CoordinatorLayout).visibility =
                            View.GONE
                        (activity.findCachedViewById(ViewIds.tvPremium) as TextView).visibility = View.GONE
                        (activity.findCachedViewById(ViewIds.tvFree) as TextView).visibility = View.GONE
                        // These three views are unwrapped with !!, so if one is missing,
                        // NullPointerException is thrown.
                        activity.findCachedViewById(ViewIds.viewMain)!!.visibility = View.GONE
                        activity.findCachedViewById(ViewIds.viewPremium)!!.visibility = View.GONE
                        activity.findCachedViewById(ViewIds.viewFree)!!.visibility = View.GONE
                        activity.benefitsAdapter.also {
                            // mode is set to 0 before the redraw, so the benefits list is redrawn
                            // in that mode.
                            it.mode = 0
                            it.notifyDataSetChanged()
                        }
                        (purchaseList.find { item -> (item as g).c == activity.preferences.getUserData()?.user?.subscriptionId } as g?)?.also {
                            (activity.findCachedViewById(ViewIds.tvPlanTitle) as TextView).text = it.f
                            (activity.findCachedViewById(ViewIds.tvPlanAmount) as TextView).text =
                                it.i!![0].b.a[0].a
                            // Only these four ids set the info text; any other id leaves it
                            // unchanged.
                            when (it.c) {
                                "one_week_id" -> (activity.findCachedViewById(ViewIds.tvInfo) as TextView).text =
                                    "Plan duration: 1 Weak"
                                "pukka_monthly_id" -> (activity.findCachedViewById(ViewIds.tvInfo) as TextView).text =
                                    "Plan duration: 1 Month"
                                "pukka_three_months_id" -> (activity.findCachedViewById(ViewIds.tvInfo) as TextView).text =
                                    "Plan duration: 3 Months"
                                "one_year_plan" -> (activity.findCachedViewById(ViewIds.tvInfo) as TextView).text =
                                    "Plan duration: 1 year"
                            }
                        }
                    } else {
                        (activity.findCachedViewById(ViewIds.tvToolbarTitle) as TextView)
                            .text = activity.getString(R.string.st_unlimited_access)
                        (activity.findCachedViewById(ViewIds.tvPremiumView) as ConstraintLayout).visibility = View.GONE
                        (activity.findCachedViewById(ViewIds.freeUserPlans) as NestedScrollView).visibility = View.VISIBLE
                        (activity.findCachedViewById(ViewIds.plansBottomSheet) as CoordinatorLayout).visibility = View.VISIBLE
                    }
                }

            }

            else -> VideoFileRenderer.d(b as VideoFileRenderer, c as VideoFrame.I420Buffer, d as VideoFrame)
        }
    }
}
