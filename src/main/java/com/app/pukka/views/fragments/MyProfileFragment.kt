/*
 * Shows the signed-in user's own profile: toolbar title, up to six profile images, an intro video,
 * social-network shortcuts and a category filter list. The view model is bound through
 * observeViewModel, and the profile is refreshed both in onResume and whenever a local
 * "profileRefresh" broadcast arrives. The receiver must be registered in initViews and
 * unregistered in onDestroyView, so each view lifetime holds exactly one registration. Every
 * tappable view routes into the single onClick, which drops taps under 500 ms apart. It then opens
 * editing, the video player, an image preview, or an external app with a web fallback.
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
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.ProfileViewModel
import com.app.pukka.utils.PermissionRequester
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.VideoPlayerActivity
import com.app.pukka.views.adapters.CategoryFilterAdapter
import com.app.pukka.views.dialgofragments.CameraDialogFragment
import com.app.pukka.views.dialgofragments.ChangeObserver2
import com.app.pukka.views.dialgofragments.ProfileImagePreviewFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.makeramen.roundedimageview.RoundedImageView

class MyProfileFragment : MediaPickerFragment(), View.OnClickListener {

    /**
     * Created on first access and scoped to this fragment, so observeViewModel, the receiver and
     * onResume all share one ProfileViewModel instance.
     */
    private val profileViewModel by lazy { ViewModelProvider(this).get(ProfileViewModel::class.java) }
    /**
     * Held as a Lazy object rather than a delegate, so callers read filterAdapter.value; the first
     * read in initViews builds the adapter and later reads reuse it.
     */
    val filterAdapter = lazy { CategoryFilterAdapter(this) }
    override fun getLayoutId() = R.layout.fragment_my_profile
    override fun getViewModel(): BaseViewModel = profileViewModel
    override fun observeViewModel() {
        with(profileViewModel) {
            loginSuccess.observe(this@MyProfileFragment, {
            })
            // The fresh profile (user/getProfile, stored by refreshToken) fills the screen.
            loginSuccess.observe(this@MyProfileFragment, ChangeObserver2(5, this@MyProfileFragment))

        }
    }

    /**
     * Kept in a field because LocalBroadcastManager unregisters by object identity, so the same
     * instance passed to registerReceiver must later be passed to unregisterReceiver.
     */
    private val profileRefreshReceiver = ProfileRefreshReceiver()

    /**
     * Inner so it can reach the fragment's profileViewModel; it reloads both the profile and the
     * filter list.
     */
    inner class ProfileRefreshReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A broadcast delivered with a null context is ignored and triggers no reload.
            if (context != null) {
                profileViewModel.refreshToken(false)
                profileViewModel.loadAllFilters(false)
            }
        }
    }

    override fun onImagesSelected(selectedImages: ArrayList<String>) {

    }

    override fun initViews() {
        requireView().findViewById<TextView>(ViewIds.tvToolbarTitle).text =
            getString(R.string.st_profile_preview)
        // The action string must match the sender's action exactly, otherwise onReceive never
        // fires.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(profileRefreshReceiver, IntentFilter("profileRefresh"))
        // Each of these views reports to this fragment's onClick, which picks the branch by view
        // id; a view that is not wired here never reaches its branch.
        requireView().let {
            with(it.findViewById<TextView>(ViewIds.tvEdit)) {
                this.setOnClickListener(this@MyProfileFragment)
            }
            with(it.findViewById<RoundedImageView>(ViewIds.ivVideo)) {
                this.setOnClickListener(this@MyProfileFragment)
            }
            with(it.findViewById<ImageView>(ViewIds.ivInstagram)) {
                this.setOnClickListener(this@MyProfileFragment)
            }
            with(it.findViewById<ImageView>(ViewIds.ivSnapChat)) {
                this.setOnClickListener(this@MyProfileFragment)
            }
            with(it.findViewById<ImageView>(ViewIds.ivYoutube)) {
                this.setOnClickListener(this@MyProfileFragment)
            }
            with(it.findViewById<ImageView>(ViewIds.ivLinkedIn)) {
                this.setOnClickListener(this@MyProfileFragment)
            }
            with(it.findViewById<ImageView>(ViewIds.ivFacebook)) {
                this.setOnClickListener(this@MyProfileFragment)
            }
            with(it.findViewById<ImageView>(ViewIds.ivTwitter)) {
                this.setOnClickListener(this@MyProfileFragment)
            }
            with(it.findViewById<ImageView>(ViewIds.ivTikTok)) {
                this.setOnClickListener(this@MyProfileFragment)
            }

            with(it.findViewById<SimpleDraweeView>(ViewIds.userImage1)) {
                this.setOnClickListener(this@MyProfileFragment)
            }
            with(it.findViewById<SimpleDraweeView>(ViewIds.userImage2)) {
                this.setOnClickListener(this@MyProfileFragment)
            }
            with(it.findViewById<SimpleDraweeView>(ViewIds.userImage3)) {
                this.setOnClickListener(this@MyProfileFragment)
            }
            with(it.findViewById<SimpleDraweeView>(ViewIds.userImage4)) {
                this.setOnClickListener(this@MyProfileFragment)
            }
            with(it.findViewById<SimpleDraweeView>(ViewIds.userImage5)) {
                this.setOnClickListener(this@MyProfileFragment)
            }
            with(it.findViewById<SimpleDraweeView>(ViewIds.userImage6)) {
                this.setOnClickListener(this@MyProfileFragment)
            }


            // Reading value here is the first use of the lazy adapter, so it is built against this
            // fragment.
            with(it.findViewById<RecyclerView>(ViewIds.rvFilters)) {
                this.adapter = filterAdapter.value
            }
        }
    }

    override fun onDestroyView() {
        // Unregistered before super.onDestroyView, while requireContext is still valid, so a later
        // broadcast cannot reach a fragment whose view is gone.
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(profileRefreshReceiver)
        super.onDestroyView()

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, for example after EditProfileFragment is popped,
        // so edits show without a manual reload; the receiver passes false here instead.
        profileViewModel.refreshToken(true)
    }

    /**
     * Starts at 0, so the first tap always passes once the device has been up for more than 500
     * ms.
     */
    private var mLastClickTime = 0L

    override fun onClick(view: View?) {
        // Example: a tap at 10,000 ms is stored; a tap at 10,300 ms gives 300 < 500 and returns
        // without updating the time; a tap at 10,600 ms gives 600 and is handled.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when (view?.id) {
            // With camera permission, the dialog is shown with this fragment as target and request
            // code 13456, so its result returns here under that code. Without permission, only the
            // request is made, and the user must tap again after granting.
            R.id.btnVerify -> {
                if (PermissionRequester(this).hasCameraPermission()) {
                    (CameraDialogFragment().apply {
                        setTargetFragment(
                            this@MyProfileFragment,
                            13456
                        )
                    }).show(
                        parentFragmentManager, getString(R.string.dialog)
                    )
                } else {
                    PermissionRequester(this).requestCameraPermission()
                }
            }
            R.id.tvEdit -> {
                // Replaces the current screen through showFragment rather than adding on top.
                showFragment(EditProfileFragment())
            }
            R.id.ivVideo -> {
                // The non-null assertions throw if no user data is stored. A blank video URL makes
                // the tap do nothing.
                if (preferences.userData!!.user.videoUrl.isNotBlank()) {
                    val intent = Intent(requireContext(), VideoPlayerActivity::class.java)
                    // The player receives the URL and display name under the "Video" and
                    // "VideoName" keys.
                    intent.putExtra("Video", preferences.userData!!.user.videoUrl)
                    intent.putExtra("VideoName", preferences.userData!!.user.videoName)
                    startActivity(intent)
                }
            }
            // Each image branch looks up its own slot, 0 to 5. If the user has fewer images,
            // getOrNull returns null and the tap is ignored. Otherwise the whole list and the
            // tapped position are passed, so the preview opens at that image. Example: with two
            // images, userImage3 asks for index 2, gets null and nothing opens.
            R.id.userImage1 -> {
                val imageUri = preferences.userData?.user?.images?.getOrNull(0)
                imageUri?.let {
                    // Cast because Bundle.putStringArrayList accepts only an ArrayList.
                    val imagesList = preferences.userData?.user?.images as ArrayList<String>
                    val profileImagePreviewFragment = ProfileImagePreviewFragment().apply {
                        arguments = Bundle().apply {
                            putStringArrayList("imagesList", imagesList)
                            putInt("imagePosition", 0)
                            putInt("viewType", 0)
                        }
                    }
                    showFragment(profileImagePreviewFragment)
                }
            }
            // Same as userImage1, with index 1 for lookup and position.
            R.id.userImage2 -> {
                val imageUri = preferences.userData?.user?.images?.getOrNull(1)
                imageUri?.let {
                    val imagesList = preferences.userData?.user?.images as ArrayList<String>
                    val profileImagePreviewFragment = ProfileImagePreviewFragment().apply {
                        arguments = Bundle().apply {
                            putStringArrayList("imagesList", imagesList)
                            putInt("imagePosition", 1)
                            putInt("viewType", 0)
                        }
                    }
                    showFragment(profileImagePreviewFragment)
                }
            }
            // Same flow, with index 2.
            R.id.userImage3 -> {
                val imageUri = preferences.userData?.user?.images?.getOrNull(2)
                imageUri?.let {
                    val imagesList = preferences.userData?.user?.images as ArrayList<String>
                    val profileImagePreviewFragment = ProfileImagePreviewFragment().apply {
                        arguments = Bundle().apply {
                            putStringArrayList("imagesList", imagesList)
                            putInt("imagePosition", 2)
                            putInt("viewType", 0)
                        }
                    }
                    showFragment(profileImagePreviewFragment)
                }
            }
            // Same flow, with index 3.
            R.id.userImage4 -> {
                val imageUri = preferences.userData?.user?.images?.getOrNull(3)
                imageUri?.let {
                    val imagesList = preferences.userData?.user?.images as ArrayList<String>
                    val profileImagePreviewFragment = ProfileImagePreviewFragment().apply {
                        arguments = Bundle().apply {
                            putStringArrayList("imagesList", imagesList)
                            putInt("imagePosition", 3)
                            putInt("viewType", 0)
                        }
                    }
                    showFragment(profileImagePreviewFragment)
                }
            }
            // Same flow, with index 4.
            R.id.userImage5 -> {
                val imageUri = preferences.userData?.user?.images?.getOrNull(4)
                imageUri?.let {
                    val imagesList = preferences.userData?.user?.images as ArrayList<String>
                    val profileImagePreviewFragment = ProfileImagePreviewFragment().apply {
                        arguments = Bundle().apply {
                            putStringArrayList("imagesList", imagesList)
                            putInt("imagePosition", 4)
                            putInt("viewType", 0)
                        }
                    }
                    showFragment(profileImagePreviewFragment)
                }
            }
            // Same flow, with index 5, the last slot wired in initViews.
            R.id.userImage6 -> {
                val imageUri = preferences.userData?.user?.images?.getOrNull(5)
                imageUri?.let {
                    val imagesList = preferences.userData?.user?.images as ArrayList<String>
                    val profileImagePreviewFragment = ProfileImagePreviewFragment().apply {
                        arguments = Bundle().apply {
                            putStringArrayList("imagesList", imagesList)
                            putInt("imagePosition", 5)
                            putInt("viewType", 0)
                        }
                    }
                    showFragment(profileImagePreviewFragment)
                }
            }
            // The first intent is pinned to the Instagram package. If that app is absent,
            // startActivity throws ActivityNotFoundException and the same URL is sent unpinned, so
            // any handler such as a browser can open it.
            R.id.ivInstagram -> {
                val url =
                    "http://instagram.com/_u/" + preferences.userData?.user?.links?.instagram
                val uri = Uri.parse(url)
                val likeIng = Intent(Intent.ACTION_VIEW, uri)
                likeIng.setPackage("com.instagram.android")
                try {
                    startActivity(likeIng)
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "http://instagram.com/_u/"
                                        + preferences.userData?.user?.links?.instagram
                            )
                        )
                    )
                }
            }
            // Same pinned-then-unpinned pattern as Instagram, but any Exception triggers the
            // fallback, not only ActivityNotFoundException.
            R.id.ivSnapChat -> {
                val uri: Uri?
                try {
                    uri =
                        Uri.parse("https://snapchat.com/add/" + preferences.userData?.user?.links?.snapchat)
                    val intentforsnap = Intent(Intent.ACTION_VIEW, uri)
                    intentforsnap.setPackage("com.snapchat.android")
                    startActivity(intentforsnap)
                } catch (ignored: Exception) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "https://snapchat.com/add/"
                                        + preferences.userData?.user?.links?.snapchat
                            )
                        )
                    )
                }
            }
            // Tries the YouTube app first, then the same web address in whatever app handles it.
            R.id.ivYoutube -> {
                val yuri =
                    "https://www.youtube.com/" + preferences.userData?.user?.links?.youtube
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setPackage("com.google.android.youtube")
                    intent.data = Uri.parse(yuri)
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(yuri)
                    startActivity(intent)
                }
            }
            // Instead of catching a failure, this asks the package manager in advance whether
            // anything handles the linkedin: scheme. An empty result swaps in the public profile
            // web address before the single startActivity.
            R.id.ivLinkedIn -> {
                val uri =
                    Uri.parse("linkedin://" + preferences.userData?.user?.links?.linkedIn)
                var intent = Intent(Intent.ACTION_VIEW, uri)
                val packageManager =
                    requireContext().packageManager
                val list =
                    packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (list.isEmpty()) {
                    val uri1 = Uri.parse(
                        "https://www.linkedin.com/in/"
                                + preferences.userData?.user?.links?.linkedIn
                    )
                    intent = Intent(Intent.ACTION_VIEW, uri1)
                }
                startActivity(intent)
            }
            // getPackageInfo throws NameNotFoundException when the Facebook app is not installed,
            // which lands in the catch and opens the web page instead. Any other exception in the
            // try, including a failed cast of the context, takes the same path.
            R.id.ivFacebook -> {
                try {
                    (requireContext() as BaseAppCompactActivity).packageManager
                        .getPackageInfo("com.facebook.katana", 0)
                    val uri1 =
                        Uri.parse("fb://page/" + preferences.userData?.user?.links?.facebook)
                    val intent1 = Intent(Intent.ACTION_VIEW, uri1)
                    startActivity(intent1)
                } catch (e: Exception) {
                    val uri1 =
                        Uri.parse("https://www.facebook.com/" + preferences.userData?.user?.links?.facebook)
                    val intent1 = Intent(Intent.ACTION_VIEW, uri1)
                    startActivity(intent1)
                }
            }
            // The installed-app check works as for Facebook. The app link passes the stored value
            // as a user_id query parameter, while the fallback opens a fixed web address that does
            // not include the stored value.
            R.id.ivTwitter -> {
                try {
                    requireContext().packageManager
                        .getPackageInfo("com.twitter.android", 0)
                    val uri1 = Uri.parse(
                        "twitter://user?user_id=" + preferences.userData?.user?.links?.twitter
                    )
                    val intent1 = Intent(Intent.ACTION_VIEW, uri1)
                    // Starts the Twitter app in a new task, separate from this app's back stack.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent1)
                } catch (e: Exception) {
                    val uri1 =
                        Uri.parse("https://twitter.com/USERNAME")
                    val intent1 = Intent(Intent.ACTION_VIEW, uri1)
                    startActivity(intent1)
                }
            }
            // The intent is pinned to the TikTok package, and resolveActivity tells whether it can
            // be handled. If not, only a toast is shown and no browser fallback opens. The catch
            // covers exceptions thrown while starting the activity and opens the TikTok home page,
            // not the user's profile.
            R.id.ivTikTok -> {
                try {
                    val tikTokUri =
                        Uri.parse("https://www.tiktok.com/" + preferences.userData?.user?.links?.tiktok)
                    val intent = Intent(Intent.ACTION_VIEW, tikTokUri)
                    intent.setPackage("com.zhiliaoapp.musically")
                    if (intent.resolveActivity(requireContext().packageManager) != null) {
                        startActivity(intent)
                    } else {
                        messenger.showToast(
                            getString(R.string.st_tiktok_not_found),
                            true
                        )
                    }
                } catch (e: Exception) {
                    val uri1 =
                        Uri.parse("https://www.tiktok.com")
                    val intent1 = Intent(Intent.ACTION_VIEW, uri1)
                    startActivity(intent1)
                }
            }
        }
    }

    /**
     * Replaces, since add is false, the content of flMainContainerMain with slide animations. Both
     * casts throw ClassCastException unless the host is a BaseAppCompactActivity and the fragment
     * is a BaseFragment.
     */
    private fun showFragment(fragment: Fragment) {
        ActivityHelpers.showFragment(
            activity = activity as BaseAppCompactActivity,
            containerId = R.id.flMainContainerMain,
            fragment = fragment as BaseFragment,
            enterAnimation = R.animator.slide_right_in,
            exitAnimation = R.animator.slide_right_out,
            add = false
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
