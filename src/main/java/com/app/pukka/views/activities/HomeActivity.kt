/*
 * Hosts the home screen. init refreshes the device token, shows a fragment chosen by the intent's
 * "FROM" extra, starts gift, filter and notification loads, and builds a red no-connection
 * snackbar that it hands to a NetworkChangeReceiver. Two local broadcasts and the connectivity
 * receiver are registered in onResume and unregistered in onPause, so they act only while the
 * activity is in the foreground. applyFilter is switched on in init and off in onDestroy.
 */
package com.app.pukka.views.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.networkrequests.RetrofitClient
import com.app.pukka.services.servce.NetworkChangeReceiver
import com.app.pukka.viewmodels.FiltersCallback
import com.app.pukka.viewmodels.GiftShopViewModel
import com.app.pukka.viewmodels.ProfileViewModel
import com.app.pukka.viewmodels.UserViewModel
import com.app.pukka.views.dialgofragments.ProfileRejectedDialogFragment
import com.app.pukka.views.dialgofragments.VerifyProfileApproveDialogFragment
import com.app.pukka.views.fragments.SideNavigationFragment
import com.app.pukka.views.fragments.UserProfileFragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeActivity : BaseAppCompactActivity() {
    companion object {
        const val REQUEST_CODE = 0
    }

    /**
     * The lazy delegate makes Kotlin emit a private getter named getHomeViewModel, which would
     * clash on the JVM with the public getHomeViewModel below, so the getter is renamed.
     */
    @get:JvmName("homeViewModelLazy")
    private val homeViewModel: UserViewModel by lazy { ViewModelProvider(this).get(UserViewModel::class.java) }
    private val mainViewModel: GiftShopViewModel by lazy { ViewModelProvider(this).get(GiftShopViewModel::class.java) }
    private val deviceViewModel: ProfileViewModel by lazy { ViewModelProvider(this).get(ProfileViewModel::class.java) }

    private lateinit var snackbar: Snackbar

    private lateinit var  networkReceiver: NetworkChangeReceiver
    /**
     * Reloads notifications on each "intentHome" local broadcast; the content of the broadcast
     * intent is not read.
     */
    private val intentReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            if (ctx != null) {
                homeViewModel.loadNotifications()
            }
        }
    }
    /**
     * Passes the "profileVerification" broadcast's intent to showProfileDialog, which reads its
     * "profileStatus" extra.
     */
    private val profileReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            if (ctx != null) {
                showProfileDialog(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun handleNavigateUp() {}

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun init() {
        deviceViewModel.refreshToken(true)
        // A missing "FROM" reads as 1, which shows the dashboard and loads notifications; a null
        // intent or a value outside 1 to 6 shows no fragment.
        when (intent?.getIntExtra("FROM", 1)) {
            1 -> {
                ActivityHelpers.showFragment(this, null,
                    R.id.flMainContainerMain, SideNavigationFragment(),
                    hideAllOther = true
                )
                homeViewModel.loadNotifications()
            }
            4 -> {
                ActivityHelpers.showFragment(this, null,
                    R.id.flMainContainerMain, SideNavigationFragment(),
                    hideAllOther = true
                )
                // The 500 ms delay gives the dashboard time to attach before its message tabs are
                // told which page to show ("broadcastIntent" with type 4).
                Handler(Looper.getMainLooper()).postDelayed(androidx.camera.core.z0(2, this), 500)
            }
            // As in case 4, the dashboard is shown first and a follow-up task is posted 500 ms
            // later on the main looper.
            5 -> {
                ActivityHelpers.showFragment(this, null,
                    R.id.flMainContainerMain, SideNavigationFragment(),
                    hideAllOther = true
                )
                Handler(Looper.getMainLooper()).postDelayed(
                    androidx.camera.camera2.internal.e2(2, this), 500
                )
            }
            6 -> {
                ActivityHelpers.showFragment(this, null,
                    R.id.flMainContainerMain, SideNavigationFragment(),
                    hideAllOther = true
                )
                // The dashboard opens and the verification result dialog is shown straight away
                // from this launch intent's "profileStatus" extra.
                showProfileDialog(intent)
            }
            2 -> {
                // Opens a profile directly instead of the dashboard, using the "profileId" extra.
                val userId = intent?.getStringExtra("profileId").toString()
                ActivityHelpers.showFragment(this, null,
                    R.id.flMainContainerMain, UserProfileFragment.newInstance(1,userId, ""),
                    hideAllOther = true
                )
            }
            3 -> {
                ActivityHelpers.showFragment(this, null,
                    R.id.flMainContainerMain, SideNavigationFragment(),
                    hideAllOther = true
                )
                Handler(Looper.getMainLooper()).postDelayed(
                    androidx.camera.camera2.internal.r(4, this), 500
                )
            }
        }
        mainViewModel.fetchGifts()
        this.homeViewModel.loadSeekingFilters(false)
        val disposable = homeViewModel.disposables
        val callback = FiltersCallback(homeViewModel)
        // The filter request runs on the io scheduler and reaches FiltersCallback on the main
        // thread; its subscriber is collected in homeViewModel.disposables.
        val filtersRequest = RetrofitClient.apiService!!.getTwoFilters()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val subscriber = ResponseObserver(callback)
        filtersRequest.subscribe(subscriber)
        disposable.add(subscriber)
        this.homeViewModel.applyFilter(true)

        // Create a Snackbar
        val snackbar = Snackbar.make(
            findViewById(android.R.id.content),
            getString(R.string.st_no_internet_connection),
            Snackbar.LENGTH_INDEFINITE
        )
        // Set text color
        val textColor = androidx.core.content.ContextCompat.getColor(this, R.color.white)
        val snackbarView = snackbar.view
        // The message TextView is reached through the snackbar view's first child, so this cast
        // assumes that child is a SnackbarContentLayout and throws otherwise.
        val textView =
            ((snackbarView as ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView
        textView.setTextColor(textColor)

        this.snackbar = snackbar

        val snackbarView2 = snackbar.view

        snackbarView2?.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.red))


        // The cast requires the snackbar view to carry FrameLayout params; gravity and bottom
        // margin then pin it to the bottom edge, offset by line_spacing_extra.
        val layoutParams = snackbarView2?.layoutParams as FrameLayout.LayoutParams

        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.line_spacing_extra)
        snackbarView2.layoutParams = layoutParams
        // The receiver is given this snackbar. onResume registers the receiver, so init must have
        // assigned it first, or reading the lateinit field throws.
        networkReceiver = NetworkChangeReceiver().apply {
            this.snackbar = snackbar
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.homeViewModel.applyFilter(false)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(intentReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileReceiver)

        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on the matching registration in onResume.
        this.unregisterReceiver(networkReceiver)

    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(intentReceiver, IntentFilter("intentHome"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(profileReceiver, IntentFilter("profileVerification"))
        // CONNECTIVITY_CHANGE is a system broadcast, unlike the two local ones above, so
        // networkReceiver is registered on the context itself.
        this.registerReceiver(networkReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    }

    fun getHomeViewModel(): UserViewModel {
        return homeViewModel
    }

    private fun showProfileDialog(intent: Intent?) {
        try {
            // The null check fails only when intent is null. With an intent, a true
            // "profileStatus" shows the approval dialog, and a false or missing one shows the
            // rejection dialog.
            if (intent?.getBooleanExtra("profileStatus", false) != null) {
                if (intent.getBooleanExtra("profileStatus", false) == true) {
                    VerifyProfileApproveDialogFragment().show(supportFragmentManager, "")
                } else {
                    ProfileRejectedDialogFragment().show(supportFragmentManager, "")
                }
            }
        } catch (e: Exception) {
            // Any exception from showing either dialog is printed to standard output and otherwise
            // ignored.
            println(e)
        }
    }
}
