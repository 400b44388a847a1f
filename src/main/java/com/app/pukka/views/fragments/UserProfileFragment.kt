/*
 * Shows another user's profile, chosen by fragment arguments, and lets the viewer like, rate,
 * message, gift or report that user, or open their social links. initViews reads the arguments,
 * registers a local broadcast receiver for "userProfile" and wires the click handlers. onResume
 * and that receiver both call profileViewModel.fetchUserList, and getLayoutResId observes the
 * resulting userData LiveData. Likes and ratings use counters in ApplicationGlobal that other
 * screens share, and non-premium users go to SubscriptionActivity once a limit is reached. The
 * from argument decides whether the message button goes back or opens a chat, and whether the
 * status bar is made transparent on resume and restored when the view is destroyed.
 */
package com.app.pukka.views.fragments

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.OtherProfile
import com.app.pukka.utils.AppGlobal
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.StoriesViewModel
import com.app.pukka.viewmodels.UserListViewModel
import com.app.pukka.views.activities.LiveDataObserver
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.MessageActivity
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.adapters.DiscoverProgressAdapter
import com.app.pukka.views.adapters.CategoryFilterAdapter
import com.app.pukka.views.dialgofragments.GiftDialogFragment
import com.app.pukka.views.dialgofragments.ReportOptionDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.fragment_user_profile.*

class UserProfileFragment : BaseFragment(), View.OnClickListener {
    // Held as a Lazy object rather than a delegated property, so initViews reads the adapter
    // through .value when it attaches it.
    val advanceFilterAdapter = lazy { CategoryFilterAdapter(this) }
    val profileViewModel: UserListViewModel by lazy { ViewModelProvider(this)[UserListViewModel::class.java] }
    private val ratingViewModel: StoriesViewModel by lazy {
        ViewModelProvider(this)[StoriesViewModel::class.java]
    }
    // Set in initViews. The delayed fetch in onResume and the broadcast receiver both read it, so
    // using it before initViews throws UninitializedPropertyAccessException.
    lateinit var userId: String
    // When 0, the message button pops back instead of opening a chat, and the window's status bar
    // is switched to transparent in onResume and reset in onDestroyView.
    private var from = 0
    // Starts as an empty OtherProfile. The message handler treats a blank _id as not loaded and
    // does nothing, and the link handlers build their URLs from profile.links.
    var profile = OtherProfile()
    // Both flags start false for each new fragment instance and are only changed by the rate and
    // like click handlers.
    var rated = false
    var feared = false
    var viewType: String = ""
    val indicatorAdapter by lazy { DiscoverProgressAdapter(this) }
    // Reloads the profile whenever a "userProfile" local broadcast arrives, including the one this
    // fragment sends after a like. A null context skips the reload, and any exception from the
    // fetch is swallowed.
    private val profileReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context?.run {
                try {
                    nsfwImages
                    profileViewModel.fetchUserList(this@UserProfileFragment.userId)
                } catch (e: Exception) {
                }
            }
        }

    }

    companion object Factory {
        /**
         * Lives in the companion object, so every UserProfileFragment instance shares this one
         * list.
         */
        val nsfwImages = arrayListOf<NsfwImages>()

        /**
         * The keys "userId", "viewType" and "from" must match the ones initViews reads back.
         */
        fun newInstance(
            from: Int, userId: String, viewType: String
        ): UserProfileFragment {
            val args = Bundle()
            args.putString("userId", userId)
            args.putString("viewType", viewType)
            args.putInt("from", from)
            val fragment = UserProfileFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Same as newInstance with an empty viewType.
         */
        fun newInstanceWithDefault(userId: String, from: Int): UserProfileFragment {
            return newInstance(from, userId, "")
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_profile
    }

    override fun getViewModel(): BaseViewModel {
        return profileViewModel
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // A missing "userId" or "viewType" makes getString return null, and !! then throws. A
        // missing "from" reads as 0 and means the back-navigation mode.
        userId = arguments?.getString("userId")!!
        from = arguments?.getInt("from")!!
        viewType = arguments?.getString("viewType")!!


        // The receiver stays registered from here until onDestroyView unregisters it, so the two
        // calls must stay paired across the view lifecycle.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(profileReceiver, IntentFilter("userProfile"))
        ivBack.setOnClickListener(this)
        ivMore.setOnClickListener(this)
        ivFear.setOnClickListener(this)
        ivRate.setOnClickListener(this)
        ivMessage.setOnClickListener(this)
        ivInstagram.setOnClickListener(this)
        ivSnapChat.setOnClickListener(this)
        ivYoutube.setOnClickListener(this)
        ivLinkedIn.setOnClickListener(this)
        ivFacebook.setOnClickListener(this)
        ivTwitter.setOnClickListener(this)
        ivTikTok.setOnClickListener(this)
        ivGifts.setOnClickListener(this)

        indicator2.adapter = indicatorAdapter

        rvAdvanceFilters.adapter = advanceFilterAdapter.value

        // Attaches a callback, built with this fragment, to the bottom sheet behind
        // userDetailSheet so the fragment can react to the sheet's state changes.
        BottomSheetBehavior.from(userDetailSheet).addBottomSheetCallback(HeaderSheetCallback(this))


    }

    override fun getLayoutResId() {
        // Observes userData with this fragment as the lifecycle owner. Updates are delivered only
        // while the fragment is at least started.
        profileViewModel.userData.observe(this, LiveDataObserver(6, this))
    }

    override fun onClick(v: View?) {
        // Drops taps that AppGlobal treats as too quick, so one tap cannot fire an action twice.
        if (AppGlobal.isFastClick()) return
        when (v?.id) {
            R.id.ivBack -> (requireContext() as BaseAppCompactActivity).onBackPressed()
            R.id.ivMore -> (getString(R.string.st_profile_option).let { option ->
                ReportOptionDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString("Profile option", option)
                        putString("userId", userId)
                    }
                }.show(childFragmentManager, "")
            })
            R.id.ivFear -> {
                if (!feared) {
                    // True only for a known non-premium user. With no stored user data it is
                    // false, so the like limit is not applied.
                    val isLimitEnd =
                        preferences.getUserData()?.user?.let {
                            !it.isPremium
                        } ?: false
                    // Example: a non-premium user with remainingLikes 0 is sent to
                    // SubscriptionActivity. With 3 likes left, the like goes through and the count
                    // drops to 2.
                    if (isLimitEnd && ApplicationGlobal.remainingLikes <= 0) {
                        startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
                    } else {
                        feared = true
                        ApplicationGlobal.remainingLikes--
                        profileViewModel.updateFavorite(userId, true, false)
                        ivFearIcon.setImageResource(R.drawable.ic_like_profile)
                        // Tells every "userProfile" listener, this fragment's receiver included,
                        // that the user was liked, which triggers a fresh fetch.
                        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
                            Intent("userProfile")
                                .putExtra("userId", userId)
                                .putExtra("isFav", 0)
                                .putExtra("userActionType", 3)
                        )


                    }
                } else {
                    // A like cannot be undone here. A second tap only shows the expiry message.
                    showMessage(message = getString(R.string.st_like_expiry_message))
                }
            }
            R.id.ivRate -> {
                // Removing a rating sends 0 and lowers the shared ratingCount, but never below
                // zero.
                if (rated) {
                    rated = false
                    ratingViewModel.updateFavourite(0, userId)
                    ivRateIcon.setImageResource(R.drawable.ic_ratting)
                    if (ApplicationGlobal.ratingCount > 0)
                        ApplicationGlobal.ratingCount--

                } else {
                    val isLimitEnd =
                        preferences.getUserData()?.user?.let {
                            !it.isPremium
                        } ?: false
                    if (isLimitEnd) {
                        // A non-premium user may hold two ratings. At count 1 a rating is allowed
                        // and the count becomes 2, so the next attempt opens SubscriptionActivity.
                        if (ApplicationGlobal.ratingCount >= 2) {
                            startActivity(
                                Intent(
                                    requireContext(), SubscriptionActivity::class.java
                                )
                            )
                        } else {
                            rated = true
                            ratingViewModel.updateFavourite(1, userId)
                            ivRateIcon.setImageResource(R.drawable.ic_vector_star)
                            ApplicationGlobal.ratingCount++

                        }
                    } else {
                        // Premium users are not capped, but ratingCount is still raised, so it
                        // stays in step if the premium status changes.
                        rated = true
                        ratingViewModel.updateFavourite(1, userId)
                        ivRateIcon.setImageResource(R.drawable.ic_vector_star)
                        ApplicationGlobal.ratingCount++

                    }
                }
            }
            R.id.ivMessage -> {
                // Non-premium users trigger an "intentDashboard" broadcast before any navigation.
                if (!ApplicationGlobal.isPremium) {
                    LocalBroadcastManager.getInstance(requireContext())
                        .sendBroadcast(Intent("intentDashboard").putExtra("broadCastType", 0))
                }

                if (from == 0)
                    (requireContext() as BaseAppCompactActivity).onBackPressed()
                else {
                    // A blank id means the profile has not loaded yet, so the tap is ignored.
                    if (profile._id.isNotBlank()) {
                        val chat = Chat()
                        chat.receiverId = profile._id
                        chat.receiverName = profile.displayName
                        chat.distance = profile.distance
                        chat.online = profile.online
                        chat.nsfwImages = profile.nsfwImages
                        // Throws if images is null. An empty list leaves chat.image at its
                        // default.
                        if (profile.images!!.isNotEmpty()) {
                            chat.image = profile.images?.get(0) ?: ""
                        }
                        chat.isUserBlocked = profile.isUserBlocked
                        chat.isScreenshotProtection = profile.isScreenshotProtection
                        chat.isAudioProtection = profile.isAudioProtection
                        chat.isVideoProtection = profile.isVideoProtection
                        // Opens the chat screen with the Chat built from the loaded profile under
                        // "userData".
                        startActivity(
                            Intent(
                                requireContext(), MessageActivity::class.java
                            ).putExtra("userData", chat).putExtra("from", 1)
                                .putExtra("isChat", false)
                        )
                    }
                }
            }
            R.id.ivInstagram -> {
                // The first attempt is limited to the named package. If that app is missing,
                // ActivityNotFoundException leads to the same URL with no package, which any
                // browser can open.
                val url = "http://instagram.com/_u/" + profile.links.instagram

                val uri = Uri.parse(url)

                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                    `package` = "com.instagram.android"
                }

                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val url1 = "http://instagram.com/_u/" + profile.links.instagram
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url1)))
                }
            }
            R.id.ivSnapChat -> {
                // Any exception, not only ActivityNotFoundException, leads to the plain web link.
                try {
                    val snapChat = "https://snapchat.com/add/" + profile.links.snapchat
                    val intent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(snapChat)
                    ).apply {
                        `package` = "com.snapchat.android"
                    }
                    startActivity(intent)
                } catch (e: Exception) {
                    val snapChat = "https://snapchat.com/add/" + profile.links.snapchat
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(snapChat)))
                }
            }
            R.id.ivYoutube -> {
                val youtube = "https://www.youtube.com/" + profile.links.youtube
                try {
                    // Tries the named package first and falls back to an unrestricted VIEW intent
                    // when no activity handles it.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setPackage("com.google.android.youtube")
                    intent.data = Uri.parse(youtube)
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(youtube)
                    startActivity(intent)
                }

            }
            R.id.ivLinkedIn -> {
                val url = "linkedin://" + profile.links.linkedIn
                var intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                val pm = requireContext().packageManager
                // Checks for a handler of the custom scheme before starting anything. With no
                // match, the intent is swapped for the https profile URL.
                val resolveInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (resolveInfoList.isEmpty())
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/in/" + profile.links.linkedIn))
                startActivity(intent)
            }
            R.id.ivFacebook -> {
                try {
                    (requireContext() as BaseAppCompactActivity).packageManager.getPackageInfo("com.facebook.katana", 0)
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "fb://page/" + profile.links.facebook
                            )
                        )
                    )
                } catch (e: Exception) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://www.facebook.com/" + profile.links.facebook
                            )
                        )
                    )
                }
            }
            R.id.ivTwitter -> {
                try {
                    // The app-scheme link is built from the twitter value in the stored user data
                    // from preferences, not from profile.links, and is started with
                    // FLAG_ACTIVITY_NEW_TASK.
                    requireContext().packageManager.getPackageInfo("com.twitter.android", 0)
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "twitter://user?user_id=" + preferences.getUserData()?.user?.links?.twitter
                            )
                        ).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    )
                } catch (e: Exception) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://twitter.com/USERNAME"
                            )
                        )
                    )
                }
            }
            R.id.ivTikTok -> {
                try {
                    val uri = Uri.parse("https://www.tiktok.com/" + preferences.getUserData()?.user?.links?.tiktok)
                    val likeIng = Intent(Intent.ACTION_VIEW, uri)

                    likeIng.`package` = "com.zhiliaoapp.musically"

                    // resolveActivity returns null when the package-restricted intent has no
                    // handler, which shows a toast instead of falling back. Only a thrown
                    // exception opens the site root.
                    if (likeIng.resolveActivity(requireContext().packageManager) != null) {
                        startActivity(likeIng)
                    } else {
                        messenger.showToast(getString(R.string.st_tiktok_not_found), true)
                    }
                } catch (e: Exception) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com")
                        )
                    )
                }
            }
            R.id.ivGifts -> {
                // Opens the gift dialog for this user with from 1 and an empty streamId.
                GiftDialogFragment().apply {
                    arguments = Bundle().apply {
                        putInt("from", 1)
                        putString("userId", userId)
                        putString("streamId", "")
                    }

                }.show(childFragmentManager, "")
            }
        }
    }


    override fun onDestroyView() {
        // Unregistered before super.onDestroyView so no broadcast reaches this fragment after its
        // views are gone.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(profileReceiver)
        super.onDestroyView()

        // Undoes the transparent, full-screen layout that onResume applies in this mode.
        if (from == 0) {
            (requireContext() as BaseAppCompactActivity).window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_VISIBLE
            (requireContext() as BaseAppCompactActivity).window.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.black)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches the profile 100 ms after each resume, so returning to this screen shows fresh
        // data. Looper.myLooper()!! expects a looper thread, which onResume runs on.
        Handler(Looper.myLooper()!!).postDelayed({

            profileViewModel.fetchUserList(userId)
        }, 100)

        // Draws behind a transparent status bar while in the from == 0 mode. onDestroyView
        // restores the visible UI flags and a black status bar.
        if (from == 0) {
            (requireContext() as BaseAppCompactActivity).window.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.transparent)
            (requireContext() as BaseAppCompactActivity).window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
}
