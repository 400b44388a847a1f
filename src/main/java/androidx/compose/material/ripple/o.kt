/*
 * Runs one of several deferred actions, chosen by the integer a_4 and applied to b cast to that
 * action's type, so each tag needs a target of the matching type. Most cases hand off to a method
 * of the target. Case 1 refilters a group-creation dialog's user list from its search field. Case
 * 5 runs one-time setup of Firebase Messaging notification delegation, driven by a preference flag
 * and manifest meta-data.
 */
package androidx.compose.material.ripple

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.viewmodels.UserSearchViewModel
import com.app.pukka.views.activities.NotificationActivity
import com.app.pukka.views.adapters.ShareToAdapter2
import com.app.pukka.views.dialgofragments.CreateGroupDialogFragment
import com.app.pukka.views.fragments.NotificationFragment
import com.giphy.sdk.ui.views.b1
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.messaging.FirebaseMessaging
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.stripe.android.camera.scanui.CameraView
import java.util.Locale

class o(@JvmField val a_4: Int, @JvmField val b: Any?) : Runnable {

    override fun run() {
        val target = b
        when (this.a_4) {
            0 -> {
                p.a(target as p)
            }

            1 -> {
                val createGroupDialogFragment = target as CreateGroupDialogFragment
                var isSearchEmpty: Boolean = true
                // The text is trimmed first, so a field holding only spaces counts as an empty
                // search.
                if ((createGroupDialogFragment.findViewById(ViewIds.etSearchUser) as EditText).text.toString().trim().length != 0) {
                    isSearchEmpty = false
                }
                val copyList = createGroupDialogFragment.favourites
                // With no query, tab 1 shows an empty list and every other tab shows the
                // favourites.
                if (isSearchEmpty) {
                    if (createGroupDialogFragment.selectedTab == 1) {
                        ShareToAdapter2.updateItems(createGroupDialogFragment.getUsersAdapter(), ArrayList<UsersList>(), 6)
                    } else {
                        ShareToAdapter2.updateItems(createGroupDialogFragment.getUsersAdapter(), copyList, 6)
                    }
                } else {
                    val selectedTab = createGroupDialogFragment.selectedTab
                    // A query on tab 1 goes to the view model as a search, tab 2 filters the
                    // favourites locally, and any other tab leaves the list unchanged.
                    if (selectedTab == 1) {
                        if (!(createGroupDialogFragment.findViewById(ViewIds.etSearchUser) as EditText).text.toString().trim().isBlank()) {
                            (createGroupDialogFragment.chatListViewModel.value as UserSearchViewModel).searchUsers((createGroupDialogFragment.findViewById(ViewIds.etSearchUser) as EditText).text.toString().trim().toString(), true)
                        }
                    } else if (selectedTab == 2) {
                        // Query and names are lowercased with Locale.ROOT, so the match ignores
                        // case whatever the device locale is; for example, " Ann " becomes "ann".
                        val filterText: String = (createGroupDialogFragment.findViewById(ViewIds.etSearchUser) as EditText).text.toString().trim().lowercase(Locale.ROOT)
                        val filteredList: ArrayList<UsersList> = ArrayList<UsersList>()
                        for (usersData: UsersList in copyList as ArrayList<UsersList>) {
                            val value: String = usersData.getDisplayName().lowercase(Locale.ROOT)
                            // Keeps each user whose lowercased name kotlin.text.s.H accepts with
                            // the query, in the favourites' order.
                            if (kotlin.text.s.H(value, filterText)) {
                                filteredList.add(usersData)
                            }
                        }
                        ShareToAdapter2.updateItems(createGroupDialogFragment.getUsersAdapter(), filteredList, 6)
                    }
                }
            }

            2 -> {
                val notificationFragment = target as NotificationFragment
                // The second argument is true only while NotificationActivity is not active.
                notificationFragment.getEventViewModel().fetchEvent(notificationFragment.eventId, !NotificationActivity.isActive)
            }

            3 -> {
                val userProfileInfoDialog = target as b1
                val binding = userProfileInfoDialog.userProfileInfoDialogBinding
                (binding.d_3 as TextView).setMaxLines(Int.MAX_VALUE)
                val scrollView: NestedScrollView = binding.c_3 as NestedScrollView
                BottomSheetBehavior.from(scrollView).G(scrollView.height)
                BottomSheetBehavior.from(scrollView).H(3)
            }

            4 -> {
                (target as com.google.android.exoplayer2.drm.a).b(null)
            }

            5 -> {
                val messagingContext: Context = (target as FirebaseMessaging).d

                // Falls back to the messaging context when it has no application context.
                val applicationContext: Context? = messagingContext.applicationContext
                val context2: Context
                if (applicationContext != null) {
                    context2 = applicationContext
                } else {
                    context2 = messagingContext
                }
                val sharedPreferences = context2.getSharedPreferences(
                    "com.google.firebase.messaging", 0
                )

                // The work is skipped once the preference flag is set; this block never sets the
                // flag itself.
                if (!sharedPreferences.getBoolean("proxy_notification_initialized", false)) {
                    // Delegation defaults to true, and stays true when the package manager or
                    // application info is null or the lookup fails; only the meta-data key can
                    // turn it off.
                    var enable: Boolean = true
                    var interceptCallFactory: Boolean = true
                    try {
                        val context: Context = messagingContext.applicationContext
                        val packageManager: PackageManager? = context.packageManager
                        if (packageManager != null) {
                            val applicationInfo: ApplicationInfo? = packageManager.getApplicationInfo(
                                context.packageName, PackageManager.GET_META_DATA
                            )
                            if (applicationInfo != null) {
                                val bundle = applicationInfo.metaData
                                if (bundle != null && bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                    enable = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                                }
                                interceptCallFactory = enable
                            }
                        }
                    } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
                        interceptCallFactory = true
                    }

                    // Below API 29, o.e is called with no result and nothing else is set up; from
                    // 29 on, s runs synchronously on this thread with the chosen flag and a fresh
                    // completion source.
                    val hasPassed: Boolean = Build.VERSION.SDK_INT >= 29
                    if (!hasPassed) {
                        com.google.android.gms.tasks.o.e(null as Void?)
                    } else {
                        val completionSource = com.google.android.gms.tasks.m<Void>()
                        com.google.firebase.messaging.s(messagingContext, interceptCallFactory, completionSource).run()
                    }
                }
            }

            6 -> {
                PublisherKit.i(target as PublisherKit)
            }

            7 -> {
                Session.v(target as Session)
            }

            else -> {
                // Every tag outside 0 to 7 falls through to here, so an unknown tag with a target
                // that is not a CameraView throws ClassCastException.
                CameraView.b(target as CameraView)
            }
        }
    }
}
